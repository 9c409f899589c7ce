/*
 * Base class for Robolectric tests that start MainActivity with a chosen baseUrl and then inspect
 * what its web view loaded or evaluated. It offers helpers to fake a validated network, build
 * web-resource requests, and poll the main looper until a condition holds. It also runs a local
 * HTTP server that stores the method, content type, cookie and body of the last request in
 * instance fields for later assertions.
 */
package eu.renravo.beevisit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;


import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Starts MainActivity as the launcher would, with its baseUrl on this machine. */
public abstract class AppTestSupport {
    /**
     * CameraTest expects the photo URL posted to the page to start with LOCAL and the web client
     * to serve local files under it.
     */
    protected static final String BASE = "https://beevisit.vendor.example/";
    protected static final String LOCAL = "https://www.vendor.example/LOCALFILE/";
    /** The last request a server made by {@link #recordingServer} received. */
    protected volatile String lastMethod, lastContentType, lastBody, lastCookie;

    /**
     * Gives the shadow ConnectivityManager's active network the VALIDATED capability, so
     * MainActivity sees a working connection.
     */
    protected static void setValidatedNetwork() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Builds the activity without creating it, sets baseUrl, and only then runs setup, so onCreate
     * and every later request already use the chosen baseUrl.
     */
    protected static ActivityController<MainActivity> start(String baseUrl, Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controller.get().config.put("baseUrl", baseUrl);
        return controller.setup();
    }

    /** MainActivity started offline, with this web history. */
    protected static MainActivity launch(String... history) {
        // The pushed URLs only enter the shadow web view's history and are not loaded.
        MainActivity activity = start(BASE, null).get();
        for (String url : history) {
            shadowOf(activity.getWebView()).pushEntryToHistory(url);
        }
        return activity;
    }

    /** A request of the web view for the URL. */
    protected static WebResourceRequest request(String url) {
        // A dynamic proxy implements the interface. getUrl returns the parsed URL and every other
        // method returns false, so callers may use only getUrl and boolean methods on it.
        return (WebResourceRequest) Proxy.newProxyInstance(Uri.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : false);
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each round. Background
        // work therefore gets about 5 seconds to post its result to the UI thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final check fails the test with this message if the condition still does not hold
        // after the last round.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected static String lastLoadedUrl(MainActivity activity) {
        return String.valueOf(shadowOf(activity.getWebView()).getLastLoadedUrl());
    }

    protected static String lastMessage(MainActivity activity) {
        // Idles the main looper first, so runnables already posted to the UI thread, such as page
        // messages, have run before the last script is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
    }

    /** A server on 127.0.0.1 that records each request and answers 200 with "ok" and a cookie. */
    protected HttpServer recordingServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back from the bound address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's thread while the test reads these fields from its
            // own thread, which is why the fields are volatile.
            lastMethod = exchange.getRequestMethod();
            lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "session=fromServer");
            // The declared length 2 matches the two bytes of "ok". The Set-Cookie header lets
            // tests check whether the client keeps the cookie.
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    protected static String url(HttpServer server) {
        // Builds a base URL with a trailing slash from the port the server actually bound.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
