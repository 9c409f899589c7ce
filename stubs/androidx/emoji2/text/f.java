// Stand-in for Play Billing's BillingClient.Builder (minified as the project calls it).
package androidx.emoji2.text;

import android.content.Context;

public final class f {
    public final Context context;
    /** Pending purchase options. */
    public Object a;
    /** Purchases-updated listener. */
    public Object c;

    public f(Context context) {
        this.context = context;
    }

    /** Whether to build the extended client; the stand-in has no extended features. */
    public final boolean a() {
        return false;
    }
}
