/*
 * Handles a product-details reply. A null or empty list logs the outcome under tag FP and returns.
 * Otherwise the first product is handed to the manager's pendingAction.
 */
package callbacks;

import android.util.Log;

import app.billing.BillingManager;

import billingclient.BillingOutcome;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** kind 8: product details; a found product goes to the manager's pending action. */
public final class CallbackAdapter {
    public final int kind;
    public final BillingManager manager;

    public CallbackAdapter(int kind, BillingManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    public final void onProductDetailsResponse(BillingOutcome result, List products) {
        if (products == null || products.isEmpty()) {
            Log.w("FP", "no product found: " + result);
            return;
        }
        ((Function1) this.manager.pendingAction).invoke(products.get(0));
    }
}
