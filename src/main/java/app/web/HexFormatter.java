/*
 * Kotlin one-argument function that formats a Number's low byte as two lowercase hex digits.
 * HEX_FORMATTER is a shared instance.
 */
package app.web;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

/** Formate un octet en deux chiffres hexadécimaux. */
public final class HexFormatter extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final HexFormatter HEX_FORMATTER = new HexFormatter(1);

    public HexFormatter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        // byteValue keeps the low 8 bits, and %02x prints a Byte unsigned, so 255 gives ff and 10
        // gives 0a.
        String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
        return hex;
    }
}
