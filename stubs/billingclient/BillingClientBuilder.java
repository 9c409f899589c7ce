// Stand-in for Play Billing's BillingClient.Builder.
package billingclient;

import android.content.Context;

import listeners.ListenerAdapter;

import options.PendingPurchaseOptions;

public final class BillingClientBuilder {
    public final Context context;
    public PendingPurchaseOptions pendingPurchasesOptions;
    /** Purchases-updated listener. */
    public ListenerAdapter listener;

    public BillingClientBuilder(Context context) {
        this.context = context;
    }

    /** Whether to build the extended client; the stand-in has no extended features. */
    public final boolean buildsExtendedClient() {
        return false;
    }
}
