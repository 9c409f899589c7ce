package app.web;

import java.util.Arrays;

import o2.l_2;

/** Formate un octet en deux chiffres hexadécimaux. */
public final class HexFormatter extends p2.h_2 implements l_2 {
    public static final HexFormatter HEX_FORMATTER = new HexFormatter(1);

    public HexFormatter(int arity) {
        super(arity);
    }

    @Override
    public final Object i(Object obj) {
        String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
        return hex;
    }
}
