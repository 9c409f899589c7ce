// Stand-in for a Play Billing handler callback; only has to compile.
package handlers;

import android.os.Handler;
import android.os.Message;

public final class HandlerCallback implements Handler.Callback {
    public final int kind;
    public final Object receiver;

    public HandlerCallback(int kind, Object receiver) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
