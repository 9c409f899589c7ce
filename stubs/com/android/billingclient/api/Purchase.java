// Stand-in for Play Billing's Purchase: a keeps the original JSON.
package com.android.billingclient.api;

public final class Purchase {
    public final String a;

    public Purchase(String originalJson) {
        this.a = originalJson;
    }
}
