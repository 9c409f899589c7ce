// Stand-in for Play Billing's BillingFlowParams.
package flow;

import java.util.List;

import updates.UpdateParams;

public final class FlowParams {
    public boolean hasPackageName;
    public UpdateParams updateParams;
    public List legacyItems;
    public List productParams;
}
