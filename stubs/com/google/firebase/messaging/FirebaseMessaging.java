// Stand-in for Firebase Messaging, with no messaging server: a registration token is made once, on
// the first call with a validated network, and kept in the app's preferences; offline before that
// the call fails as the real one does (SERVICE_NOT_AVAILABLE).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import base.AppContext;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class FirebaseMessaging {
    public final Context context;
    /** The executor that token calls run on. */
    public final Executor fileExecutor = command -> new Thread(command, "messaging").start();

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static FirebaseMessaging getInstance(AppContext app) {
        return new FirebaseMessaging(app.context);
    }

    public String blockingGetToken() throws IOException {
        synchronized (FirebaseMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences("messaging.token", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token != null) {
                return token;
            }
            ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            token = UUID.randomUUID().toString().replace("-", "") + ":" + context.getPackageName();
            prefs.edit().putString("token", token).commit();
            return token;
        }
    }
}
