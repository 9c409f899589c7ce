// Stand-in for Play Billing's empty purchases list.
package com.google.android.gms.internal.play_billing;

import java.util.List;

public final class T {
    public static final List l = D.i;
}
