// Stand-in for Play Billing's extended BillingClient; the stand-in has no extended features.
package store;

import android.content.Context;

import listeners.ListenerAdapter;

import options.PendingPurchaseOptions;

public final class ExtendedStoreClient extends StoreClient {
    public ExtendedStoreClient(PendingPurchaseOptions options, Context context, ListenerAdapter listener) {
        super(options, context, listener);
    }

    public ExtendedStoreClient(PendingPurchaseOptions options, Context context) {
        super(options, context);
    }
}
