// Stand-in for Play Billing's ProductDetails, read from Play's JSON description of a product.
package store;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductInfo {
    public final JSONObject json;
    public final String productId;
    public final String name;
    /** Offers of a subscription; null for one-time products. */
    public final List subscriptionOffers = null;
    private final OneTimeOffer oneTimeOffer;

    public ProductInfo(String json) throws JSONException {
        this.json = new JSONObject(json);
        this.productId = this.json.getString("productId");
        this.name = this.json.optString("name");
        JSONObject offer = this.json.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimeOffer = offer == null ? null
                : new OneTimeOffer(offer.optString("formattedPrice"), offer.optString("offerIdToken"));
    }

    public OneTimeOffer getOneTimeOffer() {
        return oneTimeOffer;
    }
}
