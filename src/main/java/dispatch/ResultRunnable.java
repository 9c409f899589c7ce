package dispatch;

import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.functions.Function1;

import tasks.CompletionSource;

/**
 * kind 5: fetches the messaging token on the messaging executor into a CompletionSource.
 * kinds 7, 8: hands the ErrorInfo of a request to its callback.
 */
public final class ResultRunnable implements Runnable {
    public final Object receiver;
    public final int kind;
    public final Object arg;

    public ResultRunnable(Object receiver, int kind, Object arg) {
        this.receiver = receiver;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                CompletionSource source = (CompletionSource) this.arg;
                try {
                    source.setResult(((FirebaseMessaging) this.receiver).blockingGetToken());
                } catch (Exception e) {
                    source.fail(e);
                }
                return;
            default:
                ((Function1) this.receiver).invoke(this.arg);
                return;
        }
    }
}
