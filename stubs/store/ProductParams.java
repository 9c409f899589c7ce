// Stand-in for Play Billing's ProductDetailsParams.
package store;

import handlers.ValuePair;

public final class ProductParams {
    public final ProductInfo details;
    public final String offerToken;

    /**
     * Copies the builder's values without checking them, so null product details or a missing
     * subscription offer token get through here, unlike Play Billing, whose builder rejects both.
     */
    public ProductParams(ValuePair builder) {
        this.details = (ProductInfo) builder.first;
        this.offerToken = (String) builder.second;
    }
}
