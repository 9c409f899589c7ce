/*
 * Owns the store client that the billing bridge drives, plus two callback slots that the bridge
 * fills before each connection. The constructor builds the client with a purchases-update listener
 * (a ListenerAdapter holding this manager) and pending-purchase options. queryProductDetails wraps
 * one product id in a query and sends it to the client, with a CallbackAdapter holding this
 * manager to receive the result.
 */
package app.billing;

import billingclient.BillingClientBuilder;

import callbacks.CallbackAdapter;

import collect.ArrayImmutableList;
import collect.ListCursor;
import collect.ListSupport;

import com.google.android.gms.internal.play_billing.ImmutableLists;

import eu.renravo.beevisit.MainActivity;

import java.util.HashSet;

import listeners.ListenerAdapter;

import options.PendingPurchaseOptions;

import kotlin.jvm.internal.FunctionReferenceImpl;

import store.ExtendedStoreClient;
import store.ProductEntry;
import store.ProductQuery;
import store.StoreClient;

import support.ProductSpec;

public final class BillingManager {
    public final MainActivity activity;
    public final StoreClient billingClient;
    /**
     * Set by BillingBridge to either getProductCallback or purchaseProduct; each new bridge call
     * overwrites it.
     */
    public FunctionReferenceImpl pendingAction;
    /**
     * Set only by BillingBridge.purchase, to the handler that posts the purchase or "canceled" to
     * the page.
     */
    public BillingResultHandler purchaseCallback;

    public BillingManager(MainActivity activity) {
        this.activity = activity;
        ListenerAdapter purchasesListener = new ListenerAdapter(29, this);
        BillingClientBuilder builder = new BillingClientBuilder(activity);
        builder.listener = purchasesListener;
        builder.pendingPurchasesOptions = new PendingPurchaseOptions();
        // Both fields were assigned just above, so these builder-style checks cannot throw here.
        if (builder.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (builder.pendingPurchasesOptions == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        builder.pendingPurchasesOptions.getClass();
        // Build the client with or without the purchases listener.
        StoreClient client;
        if (builder.listener != null) {
            PendingPurchaseOptions options = builder.pendingPurchasesOptions;
            ListenerAdapter listener = builder.listener;
            // buildsExtendedClient picks the class only; both classes receive the same options,
            // activity and listener.
            client = builder.buildsExtendedClient() ? new ExtendedStoreClient(options, activity, listener) : new StoreClient(options, activity, listener);
        } else {
            PendingPurchaseOptions options = builder.pendingPurchasesOptions;
            client = builder.buildsExtendedClient() ? new ExtendedStoreClient(options, activity) : new StoreClient(options, activity);
        }
        this.billingClient = client;
    }

    /**
     * The id is stored as given with no content check, so an empty string still produces a
     * one-entry query.
     */
    public final void queryProductDetails(String str) {
        ProductQuery query = new ProductQuery();
        Object[] entries = new Object[1];
        ProductSpec productSpec = new ProductSpec();
        productSpec.productId = str;
        entries[0] = new ProductEntry(productSpec);
        ListCursor defaultCursor = ListSupport.defaultCursor;
        // Checks the single slot for null, which cannot fail because entries[0] was assigned
        // above.
        for (int index = 0; index < 1; index++) {
            if (entries[index] == null) {
                throw new NullPointerException(new StringBuilder(20).append("at index ").append(index).toString());
            }
        }
        ArrayImmutableList productList = new ArrayImmutableList(1, entries);
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        // Collects one product type per entry. Every entry adds "inapp", so the set holds one
        // element and the mixed-type check below passes.
        HashSet hashSet = new HashSet();
        ListCursor cursor = productList.listIterator(0);
        while (cursor.hasNext()) {
            ((ProductEntry) cursor.next()).getClass();
            hashSet.add("inapp");
        }
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        query.products = ImmutableLists.copyOf(productList);
        if (query.products == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        // A fresh query that carries only the immutable product list is what the client receives.
        ProductQuery productQuery = new ProductQuery();
        productQuery.products = query.products;
        // The result of the query arrives through this adapter, which holds this manager.
        CallbackAdapter callback = new CallbackAdapter(8, this);
        this.billingClient.queryProductDetails(productQuery, callback);
    }
}
