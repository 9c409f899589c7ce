// Stand-in for Play Billing's purchases query: answers the purchases this client holds.
package billingclient;

import java.util.ArrayList;

import purchases.PurchasesCallback;

public final class QueryTask implements java.util.concurrent.Callable<Object> {
    public final BillingClientCore client;
    public final PurchasesCallback callback;

    public QueryTask(BillingClientCore client, PurchasesCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public Object call() {
        // Reports only this client object's own purchases, not Play's stored ones.
        ArrayList<Object> held = new ArrayList<>(client.purchases);
        client.mainHandler.post(() -> callback.onResult(BillingResults.OK, held));
        return null;
    }
}
