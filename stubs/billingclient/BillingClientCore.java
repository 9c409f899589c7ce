// Stand-in for Play Billing's client, with no Play Store behind it: it connects at once, answers
// product queries from its own catalogue, and answers unpaid: a purchase flow reports USER_CANCELED
// unless a test's own call (approveNextPurchase) lets that purchase through.
package billingclient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import callbacks.CallbackAdapter;

import com.android.billingclient.api.Purchase;

import flow.FlowParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import kotlin.jvm.functions.Function0;

import listeners.ListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import provider.ValueSource;

import store.ProductEntry;
import store.ProductInfo;
import store.ProductParams;
import store.ProductQuery;
import store.StoreResult;

public class BillingClientCore {
    /** The products this stand-in sells, as Play describes them. */
    public static final String[] CATALOGUE = {
        "{\"productId\":\"premium\",\"type\":\"inapp\",\"name\":\"Premium\",\"oneTimePurchaseOfferDetails\":"
            + "{\"formattedPrice\":\"4.99 EUR\",\"priceAmountMicros\":4990000,\"offerIdToken\":\"premium-offer\"}}"
    };

    public final Context context;
    public final ListenerAdapter purchasesListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());
    private ExecutorService executor;
    private boolean connected;
    private boolean approveNext;

    public BillingClientCore(Context context, ListenerAdapter purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    public boolean isReady() {
        return connected;
    }

    /** Connects, then runs the Function0 that the source holds on the main thread. */
    public void startConnection(ValueSource source) {
        mainHandler.post(() -> {
            connected = true;
            ((Function0) source.get()).invoke();
        });
    }

    /**
     * The product type in the query is ignored; only the product id is matched against the
     * catalogue.
     */
    public void queryProductDetails(ProductQuery query, CallbackAdapter listener) {
        List<ProductInfo> found = new ArrayList<>();
        try {
            for (Object entry : query.products) {
                for (String json : CATALOGUE) {
                    ProductInfo info = new ProductInfo(json);
                    if (info.productId.equals(((ProductEntry) entry).productId)) {
                        found.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The listener runs on the caller's thread before this returns, while Play Billing answers
        // asynchronously on the main thread.
        listener.onProductDetailsResponse(found.isEmpty() ? BillingResults.ITEM_UNAVAILABLE : BillingResults.OK, found);
    }

    /** Lets the next purchase flow go through; for tests only. */
    public void approveNextPurchase() {
        approveNext = true;
    }

    public StoreResult launchPurchaseFlow(Activity activity, FlowParams params) {
        if (!connected) {
            return new StoreResult(BillingResults.NOT_CONNECTED);
        }
        ProductInfo product = ((ProductParams) params.productParams.get(0)).details;
        boolean approved = approveNext;
        approveNext = false;
        mainHandler.post(() -> {
            if (!approved) {
                purchasesListener.onPurchasesUpdated(BillingResults.USER_CANCELED, null);
                return;
            }
            try {
                // The purchase is made up locally, with random order id and token, and has no
                // signature as Play's purchases do.
                Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", activity.getPackageName()).put("productId", product.productId)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString()).toString());
                purchases.add(purchase);
                purchasesListener.onPurchasesUpdated(BillingResults.OK, Collections.singletonList(purchase));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        return new StoreResult(BillingResults.OK);
    }

    public void logResult(int reason, int operation, BillingOutcome result) {
        Log.w("BillingClient", "reason " + reason + ", operation " + operation + ": " + result);
    }

    /** Runs the task on the executor; the timeout task runs on the handler if it is not done in time. */
    public static Future executeAsync(Callable task, long timeoutMillis, Runnable timeoutTask, Handler handler, ExecutorService executor) {
        try {
            Future future = executor.submit(task);
            handler.postDelayed(() -> {
                if (!future.isDone() && future.cancel(true)) {
                    timeoutTask.run();
                }
            }, timeoutMillis);
            return future;
        } catch (RejectedExecutionException e) {
            return null;
        }
    }

    public synchronized ExecutorService backgroundExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public BillingOutcome failedResult() {
        return connected ? BillingResults.ERROR : BillingResults.NOT_CONNECTED;
    }
}
