// Stand-in for Play Billing's immutable-list factory.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;

public final class ImmutableLists {
    public static final ImmutableList EMPTY = new ImmutableList(new Object[0]);

    public static ImmutableList copyOf(Iterable items) {
        ArrayList<Object> copy = new ArrayList<>();
        for (Object item : items) {
            // Nulls pass here; the library's copyOf rejects them.
            copy.add(item);
        }
        return new ImmutableList(copy.toArray());
    }
}
