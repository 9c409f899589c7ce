// Stand-in for Play Billing's BillingClient.
package store;

import android.content.Context;

import billingclient.BillingClientCore;

import listeners.ListenerAdapter;

import options.PendingPurchaseOptions;

public class StoreClient extends BillingClientCore {
    /**
     * The options are ignored, unlike Play Billing's pending-purchase setup.
     */
    public StoreClient(PendingPurchaseOptions options, Context context, ListenerAdapter listener) {
        super(context, listener);
    }

    public StoreClient(PendingPurchaseOptions options, Context context) {
        super(context, null);
    }
}
