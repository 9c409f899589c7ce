package app.billing;

import core.UnitValue;

import functions.Action;

import runtime.LambdaBase;

public final class ProductQueryTask extends LambdaBase implements Action {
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
                return UnitValue.INSTANCE;
            default:
                this.manager.queryProductDetails(this.productId);
                return UnitValue.INSTANCE;
        }
    }
}
