// Stand-in for Play Billing's check of each ProductDetailsParams of a purchase flow.
package store;

import java.util.function.Consumer;

public final class ParamsValidator implements Consumer<Object> {
    @Override
    public void accept(Object params) {
        if (((ProductParams) params).details == null) {
            throw new NullPointerException("ProductDetails is required.");
        }
    }
}
