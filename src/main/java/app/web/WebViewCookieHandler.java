/*
 * Bridges java.net cookie handling to the WebView. Outgoing requests read cookies from
 * android.webkit.CookieManager, and cookies from responses are written back there, so both kinds
 * of traffic share one cookie set. The inherited java.net store is bypassed by these overrides.
 */
package app.web;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Shares cookies between java.net connections and the WebView's cookie store. */
public final class WebViewCookieHandler extends CookieManager {
    /**
     * The WebView's cookie manager, obtained in the constructor; every read and write goes through
     * it.
     */
    public final android.webkit.CookieManager webCookieManager;

    public WebViewCookieHandler() {
        // Passes ACCEPT_ALL with the default store, neither of which the get and put overrides
        // consult.
        super(null, CookiePolicy.ACCEPT_ALL);
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        this.webCookieManager = cookieManager;
    }

    /** Supplies the WebView's cookies for the URI as a request header. */
    @Override
    public final Map get(URI uri, Map requestHeaders) {
        String url = String.valueOf(uri);
        HashMap headers = new HashMap();
        String cookie = this.webCookieManager.getCookie(url);
        if (cookie != null) {
            List cookieList = Arrays.asList(cookie);
            headers.put("Cookie", cookieList);
        }
        return headers;
    }

    @Override
    public final CookieStore getCookieStore() {
        // No java.net CookieStore backs this handler, so asking for one throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /** Stores cookies set by a response in the WebView's cookie store. */
    @Override
    public final void put(URI uri, Map responseHeaders) {
        if (uri == null || responseHeaders == null) {
            return;
        }
        String url = uri.toString();
        for (String headerName : (Set<String>) responseHeaders.keySet()) {
            // Skips null header names, which HttpURLConnection uses for the status line. Both
            // cookie header names match regardless of case, and each value is stored separately.
            if (headerName != null && (headerName.equalsIgnoreCase("Set-Cookie2") || headerName.equalsIgnoreCase("Set-Cookie"))) {
                Object values = responseHeaders.get(headerName);
                Iterator it = ((List) values).iterator();
                while (it.hasNext()) {
                    this.webCookieManager.setCookie(url, (String) it.next());
                }
            }
        }
    }
}
