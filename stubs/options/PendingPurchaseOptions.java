// Stand-in for Play Billing's PendingPurchasesParams.
package options;

public final class PendingPurchaseOptions {
}
