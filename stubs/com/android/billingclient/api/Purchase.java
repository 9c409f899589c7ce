// Stand-in for Play Billing's Purchase: keeps the original JSON.
package com.android.billingclient.api;

public final class Purchase {
    public final String originalJson;

    public Purchase(String originalJson) {
        this.originalJson = originalJson;
    }
}
