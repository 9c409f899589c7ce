/*
 * Logs the query outcome under tag FP, then writes one log line per purchase with its original
 * JSON.
 */
package purchases;

import android.util.Log;

import billingclient.BillingOutcome;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** kind 20: logs the result of a purchases query and each purchase. */
public final class PurchasesCallback {
    public final int kind;

    public PurchasesCallback(int kind) {
        this.kind = kind;
    }

    public final void onResult(BillingOutcome result, List purchases) {
        Log.d("FP", "queryPurchases: " + result);
        // Each element is cast to Purchase, so the list must hold only Purchase objects.
        for (Object purchase : purchases) {
            Log.d("FP", "purchase: " + ((Purchase) purchase).originalJson);
        }
    }
}
