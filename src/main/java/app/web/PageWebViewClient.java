/*
 * WebViewClient for MainActivity's WebView. It blocks loads when there is no network, and on load
 * errors it swaps in about:blank plus the activity's error page. Requests starting with
 * localFileUrl are answered with JPEG responses read from the media store (API 29+) or from the
 * app's external pictures folder. When a file can't be opened, the response has an empty body.
 * Store links open the store app and finish the activity. onPageFinished flushes cookies and sets
 * activity.pageShown, which WaitForReadyListener waits on before letting drawing go on.
 */
package app.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import eu.renravo.beevisit.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class PageWebViewClient extends WebViewClient {
    public final MainActivity activity;
    /**
     * Cookies for this URL are read in onPageFinished, but only whether they exist is logged.
     */
    public final String cookieUrl;
    /**
     * Prefix that marks local picture requests; when null, no local interception happens.
     */
    public final String localFileUrl;
    public final String logTag;

    public PageWebViewClient(MainActivity activity, String localFileUrl, String cookieUrl) {
        super();
        this.activity = activity;
        this.localFileUrl = localFileUrl;
        this.cookieUrl = cookieUrl;
        this.logTag = "FP_wvc";
    }

    /** true si une connexion réseau est disponible */
    public final boolean isNetworkAvailable() {
        // A null service gives false. Below API 31, any network in the CONNECTED state counts.
        // From 31, only the active network counts, and only once the system has validated that it
        // reaches the internet.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService("connectivity");
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT < 31) {
                for (Network network : connectivityManager.getAllNetworks()) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if ((networkInfo != null ? networkInfo.getState() : null) == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            } else {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                return capabilities != null ? capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) : false;
            }
        }
        return false;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        if (view != null) {
            Pattern pattern = Patterns.WEB_URL;
            // A null URL is tested as the empty string, which fails the pattern. A URL that is
            // neither a web URL nor a bundled asset gets a blank page and the error page.
            if (!pattern.matcher(url == null ? "" : url).matches()) {
                if (!(url != null ? url : "").startsWith("file:///android_asset/")) {
                    view.loadUrl("about:blank");
                    this.activity.showErrorPage();
                    Log.e(this.logTag, "onPageFinished - ERREUR, URL bad pattern - " + url);
                    // The early return skips the visibility line below, the cookie flush and
                    // pageShown, so pageShown stays false on this path.
                    view.setVisibility(View.VISIBLE);
                    return;
                }
            }
            view.setVisibility(View.VISIBLE);
        }
        CookieManager instance = CookieManager.getInstance();
        String cookie = instance.getCookie(this.cookieUrl);
        Log.e("FP_TODO", "setCookie to be implemented in WebAppActivity - ".concat(cookie == null ? "is null!" : "is set"));
        // flush writes the in-memory cookie store to persistent storage.
        instance.flush();
        super.onPageFinished(view, url);
        this.activity.pageShown = true;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Bundled assets load offline. Any other URL with no network is replaced by about:blank
        // and the error page, and super is not called.
        if (isNetworkAvailable() || url.startsWith("file:///android_asset/")) {
            super.onPageStarted(view, url, favicon);
            return;
        }
        Log.e("fp_net", "no network available (" + url + ")");
        view.loadUrl("about:blank");
        this.activity.showErrorPage();
        view.setVisibility(View.VISIBLE);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError error) {
        // This overload fires for any failing resource, not only the main page, so a failing image
        // also blanks the whole page.
        view.loadUrl("about:blank");
        this.activity.showErrorPage();
        view.setVisibility(View.VISIBLE);
        Log.e(this.logTag, "onReceivedError - " + webResourceRequest.getUrl() + " - " + error.getErrorCode() + ": " + error.getDescription() + ' ');
        super.onReceivedError(view, webResourceRequest, error);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Legacy overload with the same handling. It fires for main-page failures only.
        view.loadUrl("about:blank");
        this.activity.showErrorPage();
        view.setVisibility(View.VISIBLE);
        Log.e(this.logTag, "onReceivedError - " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        String uri = request.getUrl().toString();
        // The last path segment is compared, or the whole URL if it has no '/'. A missing
        // favicon.ico is ignored, while any other HTTP error status, such as a 404 on a script,
        // stops loading and shows the error page.
        String fileName = StringsKt.substringAfterLast(uri, "/", uri);
        Log.e("fp_onReceivedHttpError", fileName + " - " + fileName.equals("favicon.ico"));
        if (fileName.equals("favicon.ico")) {
            return;
        }
        // Unlike the other error paths, this one does not load about:blank. It only stops loading.
        view.stopLoading();
        Log.e(this.logTag, "onReceivedHttpError - " + request.getUrl() + " - " + errorResponse.getStatusCode());
        this.activity.showErrorPage();
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String uri;
        try {
            // A null request or URL becomes "", which matches neither prefix, so super handles it.
            if (request == null || (uri = request.getUrl().toString()) == null) {
                uri = "";
            }
            if (localFileUrl != null) {
                Log.d("FP_webvCli:", "shouldInterceptRequest[new] " + uri);
                if (StringsKt.startsWith(uri, localFileUrl, false)) {
                    String localName = StringsKt.replace(uri, localFileUrl, "", true);
                    if (Build.VERSION.SDK_INT >= 29) {
                        Uri contentUri = Uri.parse("content://" + localName);
                        ParcelFileDescriptor descriptor = null;
                        // Only the photos in the media store, as the pictures folder below.
                        if (contentUri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/")) {
                            try {
                                // Read-only open. A missing item throws FileNotFoundException,
                                // which leaves descriptor null.
                                descriptor = this.activity.getContentResolver().openFileDescriptor(contentUri, "r");
                            } catch (FileNotFoundException ignored) {
                            }
                        }
                        if (descriptor == null) {
                            // An empty response is returned instead of null, so the WebView does
                            // not try to fetch the local URL over the network.
                            return new WebResourceResponse("image/jpeg", "utf-8", new ByteArrayInputStream(new byte[0]));
                        }
                        return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(descriptor.getFileDescriptor()));
                    }
                    // Below API 29, localName is taken as a path relative to the app's external
                    // pictures folder.
                    File picturesDir = this.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    String path = picturesDir.getPath() + File.separator + localName;
                    File file = new File(path);
                    // A localName such as "../x" resolves outside the folder and gets the empty
                    // response, as does an unreadable file.
                    if (!isInsideDirectory(file, picturesDir) || !file.canRead()) {
                        return new WebResourceResponse("image/jpeg", "utf-8", new ByteArrayInputStream(new byte[0]));
                    }
                    return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(file));
                }
            }
            // Intercepter l'accès au Google PlayStore
            if (StringsKt.startsWith(uri, "https://play.google.com/store", false)) {
                Log.e("FP:shouldIntercept", uri);
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The store listing opens by marketAppId and the activity finishes. If no app
                    // handles market:, the exception is ignored and the request loads normally.
                    intent.setData(Uri.parse("market://details?id=" + this.activity.marketAppId));
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } catch (ActivityNotFoundException ignored) {
                }
            }
            // super returns null here, so the WebView loads the request itself.
            return super.shouldInterceptRequest(view, request);
        } catch (Throwable th) {
            // Any Throwable, such as an IOException from the canonical path check, is rethrown
            // unchanged. The throw null is never reached.
            rethrowUnchecked(th);
            throw null;
        }
    }

    // Vérifie que le fichier se trouve bien dans le dossier donné.
    private static boolean isInsideDirectory(File file, File directory) throws IOException {
        // Canonical paths resolve ".", ".." and symbolic links. The added separator stops
        // "/pics2/a" from counting as inside "/pics".
        String base = directory.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    // Relance une exception vérifiée sans avoir à la déclarer.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast does nothing and a checked exception escapes without being
        // declared.
        throw (T) thrown;
    }
}
