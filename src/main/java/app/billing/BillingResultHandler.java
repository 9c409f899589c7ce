/*
 * A Kotlin function reference whose invoke dispatches on kind and casts the receiver to suit that
 * kind. Kind 0 builds purchase-flow parameters from received product details and launches the flow
 * on the BillingManager's client. Kind 1 formats a product's id, name and price as JSON and posts
 * it through the BillingBridge's activity. Kind 2 posts a purchase's original JSON, or "canceled"
 * when the purchase is null. Any other kind fails a PendingResult with a Throwable. A kind paired
 * with the wrong receiver type fails with a ClassCastException.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.ImmutableLists;

import kotlin.Unit;

import eu.renravo.beevisit.MainActivity;

import flow.FlowParams;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import handlers.ValuePair;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import store.OneTimeOffer;
import store.ParamsValidator;
import store.ProductInfo;
import store.ProductParams;
import store.StoreResult;

import tasks.PendingResult;

import text.Builders;

import updates.UpdateParams;

import util.MapUtils;

public final class BillingResultHandler extends FunctionReferenceImpl implements Function1 {
    public final int kind;

    /**
     * The first six arguments go to FunctionReferenceImpl; kind alone decides which branch invoke
     * runs.
     */
    public BillingResultHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    ProductInfo productInfo = (ProductInfo) obj;
                    Intrinsics.checkNotNullParameter(productInfo, "p0");
                    BillingManager billingManager = (BillingManager) this.receiver;
                    billingManager.getClass();
                    // Used as a builder for one product's parameters: first holds the details,
                    // second holds the offer token.
                    ValuePair paramsBuilder = new ValuePair(26, false);
                    paramsBuilder.first = productInfo;
                    // The token is copied only when a one-time offer exists and its token is
                    // non-null; otherwise second stays null.
                    if (productInfo.getOneTimeOffer() != null) {
                        productInfo.getOneTimeOffer().getClass();
                        String offerToken = productInfo.getOneTimeOffer().offerToken;
                        if (offerToken != null) {
                            paramsBuilder.second = offerToken;
                        }
                    }
                    ProductInfo details = (ProductInfo) paramsBuilder.first;
                    if (details != null) {
                        // A null token is rejected only when subscription offers are present, so a
                        // one-time product with no offer passes.
                        if (details.subscriptionOffers != null && ((String) paramsBuilder.second) == null) {
                            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                        }
                    } else {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    // The list always has exactly one element, so the empty-list check below never
                    // throws.
                    List paramsList = CollectionsKt.listOf(new ProductParams(paramsBuilder));
                    ArrayList arrayList = new ArrayList(paramsList);
                    boolean isEmpty = arrayList.isEmpty();
                    if (isEmpty) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }
                    arrayList.forEach(new ParamsValidator());
                    FlowParams flowParams = new FlowParams();
                    // optString returns "" for a missing key, so this flag is true only when the
                    // first product's JSON has a non-empty "packageName".
                    flowParams.hasPackageName = !isEmpty && !((ProductParams) arrayList.get(0)).details.json.optString("packageName").isEmpty();
                    // TextUtils.isEmpty(null) is true, so this evaluates to false and the next
                    // branch is taken; the throw after it is not reached.
                    boolean hasOldPurchaseInfo = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                    if (!hasOldPurchaseInfo || TextUtils.isEmpty(null)) {
                        flowParams.updateParams = new UpdateParams();
                        flowParams.legacyItems = new ArrayList();
                        flowParams.productParams = ImmutableLists.copyOf(arrayList);
                        // The returned result is only checked and logged; nothing is posted to the
                        // page from this branch.
                        StoreResult billingResult = billingManager.billingClient.launchPurchaseFlow(billingManager.activity, flowParams);
                        Intrinsics.checkNotNullExpressionValue(billingResult, "billingClient.launchBill\u2026ntext, billingFlowParams)");
                        Log.d("FP", "billingResult: " + billingResult);
                        return Unit.INSTANCE;
                    }
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
            case 1:
                {
                    ProductInfo productInfo = (ProductInfo) obj;
                    Intrinsics.checkNotNullParameter(productInfo, "p0");
                    BillingBridge billingBridge = (BillingBridge) this.receiver;
                    billingBridge.getClass();
                    // The same JSON is built twice, once for the log and once for the message.
                    // Example: id "p1", name "Pack" and no offer give {"data":{"productId":"p1",
                    // "name": "Pack", "price":"n/a"}}.
                    StringBuilder logBuilder = new StringBuilder("{\"data\":{\"productId\":\"");
                    String productId = productInfo.productId;
                    StringBuilder withId = logBuilder.append(productId).append("\", \"name\": \"");
                    String name = productInfo.name;
                    StringBuilder withName = withId.append(name).append("\", \"price\":\"");
                    OneTimeOffer offer = productInfo.getOneTimeOffer();
                    String price = "n/a";
                    String logPrice;
                    // Falls back to "n/a" when the product has no one-time offer or the offer has
                    // no formatted price.
                    if (offer == null || (logPrice = offer.formattedPrice) == null) {
                        logPrice = "n/a";
                    }
                    Log.d("fp_getProductCallback", withName.append(logPrice).append("\"}}").toString());
                    StringBuilder messageBuilder = new StringBuilder("{\"data\":{\"productId\":\"").append(productId)
                            .append("\", \"name\": \"").append(name).append("\", \"price\":\"");
                    OneTimeOffer messageOffer = productInfo.getOneTimeOffer();
                    if (messageOffer != null) {
                        String formattedPrice = messageOffer.formattedPrice;
                        if (formattedPrice != null) {
                            price = formattedPrice;
                        }
                    }
                    billingBridge.activity.postMessage(Builders.appendAndBuild(messageBuilder, price, "\"}}"));
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Purchase purchase = (Purchase) obj;
                    MainActivity mainActivity = ((BillingBridge) this.receiver).activity;
                    // A null purchase is reported as "canceled"; otherwise originalJson is wrapped
                    // as {"data":<originalJson>}.
                    if (purchase != null) {
                        String originalJson = purchase.originalJson;
                        Log.d("fp_", "{\"data\":" + originalJson);
                        mainActivity.postMessage("{\"data\":" + originalJson + "}");
                    } else {
                        Log.d("fp_", "{\"data\":\"canceled\"}");
                        mainActivity.postMessage("{\"data\":\"canceled\"}");
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Reached for kinds other than 0 to 2; obj must be a Throwable and the
                    // receiver a PendingResult.
                    Throwable th = (Throwable) obj;
                    ((PendingResult) this.receiver).fail(th);
                    return Unit.INSTANCE;
                }
        }
    }
}
