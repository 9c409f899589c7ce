// Stand-in for Play Billing's result constants (response codes as Play Billing defines them).
package billingclient;

public final class BillingResults {
    public static final BillingOutcome OK = new BillingOutcome(0, "");
    public static final BillingOutcome USER_CANCELED = new BillingOutcome(1, "User canceled.");
    public static final BillingOutcome ITEM_UNAVAILABLE = new BillingOutcome(4, "Item unavailable.");
    public static final BillingOutcome INVALID_PRODUCT_TYPE = new BillingOutcome(5, "Invalid product type.");
    public static final BillingOutcome ERROR = new BillingOutcome(6, "Internal error.");
    public static final BillingOutcome NOT_CONNECTED = new BillingOutcome(-1, "Service not connected.");
    public static final BillingOutcome TIMEOUT = new BillingOutcome(-3, "Timeout communicating with service.");
}
