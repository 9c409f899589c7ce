// Stand-in for Play Billing's QueryProductDetailsParams.Product.Builder.
package support;

public final class ProductSpec {
    public String productId;
}
