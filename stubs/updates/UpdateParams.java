// Stand-in for Play Billing's BillingFlowParams.SubscriptionUpdateParams: none here.
package updates;

public final class UpdateParams {
}
