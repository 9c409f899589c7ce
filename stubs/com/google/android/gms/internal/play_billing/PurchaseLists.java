// Stand-in for Play Billing's empty purchases list.
package com.google.android.gms.internal.play_billing;

import java.util.List;

public final class PurchaseLists {
    public static final List EMPTY = ImmutableLists.EMPTY;
}
