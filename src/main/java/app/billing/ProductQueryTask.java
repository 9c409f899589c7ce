/*
 * A no-argument task that asks a BillingManager for the details of one product id. Both type
 * values make the same queryProductDetails call, so type does not change what runs.
 */
package app.billing;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ProductQueryTask extends Lambda implements Function0 {
    public final int type;
    public final BillingManager manager;
    public final String productId;

    public ProductQueryTask(BillingManager billingManager, String productId, int type) {
        super(0);
        this.type = type;
        this.manager = billingManager;
        this.productId = productId;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                this.manager.queryProductDetails(this.productId);
                return Unit.INSTANCE;
            default:
                this.manager.queryProductDetails(this.productId);
                return Unit.INSTANCE;
        }
    }
}
