/*
 * Wraps a single value and returns it unchanged from get. BillingBridge uses it to hand a query or
 * purchase task to startConnection.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;

import handlers.HandlerCallback;

import provider.ValueSource;

public final class ValueHolder implements ValueSource {
    public static ValueHolder instance;
    public final Object value;

    public ValueHolder() {
        this.value = new Object();
        new Handler(Looper.getMainLooper(), new HandlerCallback(2, this));
    }

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return this.value;
    }
}
