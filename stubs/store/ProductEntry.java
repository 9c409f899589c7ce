// Stand-in for Play Billing's QueryProductDetailsParams.Product.
package store;

import support.ProductSpec;

public final class ProductEntry {
    public final String productId;

    public ProductEntry(ProductSpec spec) {
        this.productId = spec.productId;
    }
}
