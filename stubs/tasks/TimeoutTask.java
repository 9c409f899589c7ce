// Stand-in for Play Billing's timeout of a purchases query.
package tasks;

import billingclient.BillingClientCore;
import billingclient.BillingResults;

import com.google.android.gms.internal.play_billing.PurchaseLists;

import purchases.PurchasesCallback;

public final class TimeoutTask implements Runnable {
    public final BillingClientCore client;
    public final PurchasesCallback callback;

    public TimeoutTask(BillingClientCore client, PurchasesCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        client.logResult(24, 9, BillingResults.TIMEOUT);
        callback.onResult(BillingResults.TIMEOUT, PurchaseLists.EMPTY);
    }
}
