/*
 * A no-argument callback. When invoked, it casts its receiver to MainActivity, passes arg as the
 * URL string to downloadFile, and returns Unit. The kind field is stored but not consulted by
 * invoke.
 */
package app.web;

import eu.renravo.beevisit.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** kind 2: downloads the URL once the storage permission is granted. */
public final class DownloadAction extends Lambda implements Function0 {
    public final int kind;
    public final Object receiver;
    public final Object arg;

    public DownloadAction(int kind, Object receiver, Object arg) {
        // super(0) gives the Lambda an arity of zero, matching Function0.
        super(0);
        this.kind = kind;
        this.receiver = receiver;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        ((MainActivity) this.receiver).downloadFile((String) this.arg);
        return Unit.INSTANCE;
    }
}
