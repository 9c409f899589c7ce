// Stand-in for Play Billing's QueryProductDetailsParams.
package store;

import java.util.List;

public final class ProductQuery {
    public List products;
}
