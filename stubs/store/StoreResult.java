// Stand-in for Play Billing's BillingResult, as the purchase flow returns it.
package store;

import billingclient.BillingOutcome;

public final class StoreResult extends BillingOutcome {
    public StoreResult(BillingOutcome outcome) {
        super(outcome.responseCode, outcome.debugMessage);
    }
}
