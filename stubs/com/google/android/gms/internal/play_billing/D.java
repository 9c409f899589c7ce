// Stand-in for Play Billing's immutable-list factory: i is the empty list, k copies.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;

public final class D {
    public static final A_2 i = new A_2(new Object[0]);

    public static A_2 k(Iterable items) {
        ArrayList<Object> copy = new ArrayList<>();
        for (Object item : items) {
            copy.add(item);
        }
        return new A_2(copy.toArray());
    }
}
