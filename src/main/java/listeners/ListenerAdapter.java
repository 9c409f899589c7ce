package listeners;

import app.billing.BillingManager;

import billingclient.BillingOutcome;

import java.util.List;

/** kind 29: purchases updated; each purchase, or null when none went through, to the purchase callback. */
public final class ListenerAdapter {
    public final int kind;
    public final BillingManager manager;

    public ListenerAdapter(int kind, BillingManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    public final void onPurchasesUpdated(BillingOutcome result, List purchases) {
        if (result.responseCode == 0 && purchases != null) {
            for (Object purchase : purchases) {
                this.manager.purchaseCallback.invoke(purchase);
            }
        } else {
            this.manager.purchaseCallback.invoke(null);
        }
    }
}
