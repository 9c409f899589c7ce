/*
 * Exposes three methods to JavaScript in a WebView through @JavascriptInterface, each starting a
 * billing operation on one shared BillingManager. Each method first stores on the manager what
 * should run once results arrive, then calls startConnection with a ValueHolder that wraps the
 * work to run. getProduct sends the product details to getProductCallback, and purchase sends them
 * to purchaseProduct while setting purchaseCallback for the outcome. pendingAction lives on the
 * manager, so a call that starts before an earlier one finishes replaces that earlier value.
 */
package app.billing;

import android.util.Log;
import android.webkit.JavascriptInterface;

import eu.renravo.beevisit.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import app.camera.ActivityAction;

public final class BillingBridge {
    public final BillingManager billingManager;
    public final MainActivity activity;

    public BillingBridge(MainActivity activity) {
        this.activity = activity;
        this.billingManager = new BillingManager(activity);
    }

    @JavascriptInterface
    public final void getProduct(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        Log.d("FP", "getProduct--");
        BillingManager billingManager = this.billingManager;
        // Kind 1 selects the branch of BillingResultHandler.invoke that formats the product's id,
        // name and price as JSON and posts it to the activity.
        BillingResultHandler billingResultHandler = new BillingResultHandler(1, this, BillingBridge.class, "getProductCallback", "getProductCallback(Lcom/android/billingclient/api/ProductDetails;)V", 0, 1);
        billingManager.getClass();
        billingManager.pendingAction = billingResultHandler;
        ProductQueryTask productQueryTask = new ProductQueryTask(billingManager, str, 0);
        ValueHolder valueHolder = new ValueHolder(productQueryTask);
        billingManager.billingClient.startConnection(valueHolder);
    }

    @JavascriptInterface
    public final void purchase(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        BillingManager billingManager = this.billingManager;
        BillingResultHandler billingResultHandler = new BillingResultHandler(1, this, BillingBridge.class, "purchaseCallback", "purchaseCallback(Lcom/android/billingclient/api/Purchase;)V", 0, 2);
        billingManager.getClass();
        // Kind 0 uses the manager as receiver and builds and launches the purchase flow. The
        // handler from the line above (kind 2) posts the purchase JSON, or "canceled".
        billingManager.pendingAction = new BillingResultHandler(1, billingManager, BillingManager.class, "purchaseProduct", "purchaseProduct(Lcom/android/billingclient/api/ProductDetails;)V", 0, 0);
        billingManager.purchaseCallback = billingResultHandler;
        // Type 1 runs the same product query as type 0 in ProductQueryTask.
        ProductQueryTask productQueryTask = new ProductQueryTask(billingManager, str, 1);
        ValueHolder valueHolder = new ValueHolder(productQueryTask);
        billingManager.billingClient.startConnection(valueHolder);
    }

    @JavascriptInterface
    public final void queryPurchases() {
        BillingManager billingManager = this.billingManager;
        billingManager.getClass();
        // Unlike the other two methods, this one sets no pendingAction; the wrapped reference
        // calls _queryPurchases on the manager.
        ActivityAction activityAction = new ActivityAction(0, billingManager, BillingManager.class, "_queryPurchases", "_queryPurchases()V", 0, 4);
        ValueHolder valueHolder = new ValueHolder(activityAction);
        billingManager.billingClient.startConnection(valueHolder);
    }
}
