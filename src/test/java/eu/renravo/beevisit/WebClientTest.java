/*
 * Drives MainActivity's web client, back handling, cookie sharing and downloads under Robolectric,
 * each test from a fresh launch. Failures on the site or on blank pages switch to the bundled
 * error page, while a favicon error does not. Play Store requests leave for the market app, and
 * back either goes back in history or finishes and exits. Downloads wait for the storage
 * permission and carry the site's cookie.
 */
package eu.renravo.beevisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.camera.ActivityAction;
import app.web.DownloadAction;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebClientTest extends AppTestSupport {
    @Test
    public void loadErrorsAndBadAddressesShowErrorPage() {
        MainActivity activity = launch();
        WebView view = activity.getWebView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return ""; }
        };
        // Five routes to the error page: both onReceivedError forms, an HTTP 500 on a page under
        // BASE, and about:blank finishing or starting.
        for (Runnable failure : new Runnable[]{() -> client.onReceivedError(view, request(BASE), error),
                () -> client.onReceivedError(view, -2, "", BASE),
                () -> client.onReceivedHttpError(view, request(BASE + "a"), new WebResourceResponse(null, null, 500, "E", null, null)),
                () -> client.onPageFinished(view, "about:blank"), () -> client.onPageStarted(view, "about:blank", null)}) {
            // Reloading BASE first means each round starts away from the error page, so the check
            // cannot pass on the previous round's result.
            view.loadUrl(BASE);
            failure.run();
            assertEquals("file:///android_asset/error_page.html", lastLoadedUrl(activity));
        }
        view.loadUrl(BASE);
        // An HTTP error for favicon.ico, even with a null response, must not replace the page.
        client.onReceivedHttpError(view, request(BASE + "favicon.ico"), null);
        client.onPageFinished(view, BASE);
        assertEquals(BASE, lastLoadedUrl(activity));
    }

    @Test
    public void playStoreRequestOpensMarketAndFinishes() {
        MainActivity activity = launch();
        // A null view is enough here; the request alone sends the user to the market entry and
        // finishes the activity.
        activity.webClient.shouldInterceptRequest(null, request("https://play.google.com/store"));
        assertEquals("market://details?id=com.example.beevisit", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackElseFinishesAndExits() {
        // Three history entries with init_page.html first, so the first back only goes back.
        MainActivity activity = launch("file:///android_asset/init_page.html", BASE, BASE + "b");
        MainActivity noHistory = launch();
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.getWebView()).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // exitProcess(0) would end the test run
            public void checkExit(int status) { throw new SecurityException(); }
            // An empty checkPermission lets every other check pass, including restoring the old
            // manager in finally.
            public void checkPermission(Permission permission) { }
        });
        try {
            assertThrows(SecurityException.class, activity::onBackPressed); // back to init_page.html
            assertThrows(SecurityException.class, noHistory::onBackPressed);
        } finally {
            System.setSecurityManager(old);
        }
        // Both activities had already started finishing when exitProcess was stopped by the
        // SecurityException.
        assertTrue(activity.isFinishing() && noHistory.isFinishing());
    }

    @Test
    public void javaNetRequestsShareWebViewCookies() throws Exception {
        // A cookie set in the WebView store must go out with a plain java.net request, and the
        // server's session=fromServer cookie must come back into that store.
        launch();
        HttpServer server = recordingServer();
        CookieManager.getInstance().setCookie(url(server), "a=b");
        new URL(url(server)).openStream().close();
        server.stop(0);
        assertEquals("a=b / a=b; session=fromServer", lastCookie + " / " + CookieManager.getInstance().getCookie(url(server)));
    }

    @Test
    public void downloadsWithSiteCookieOnceStorageAllowed() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        MainActivity activity = null;
        for (int[] results : new int[][]{{-1}, {}, {0}}) { // below SDK 30: denied, interrupted, then granted (no cookie yet)
            activity = launch();
            // The DownloadAction fetches a.pdf once the permission is granted; the ActivityAction
            // names onPermsNotGranted.
            activity.requestPermissionsCompat(permissions, new DownloadAction(2, activity, BASE + "a.pdf"),
                    new ActivityAction(0, activity, MainActivity.class, "onPermsNotGranted", "onPermsNotGranted()V", 0, 5));
            // An empty results array is how Android reports an interrupted permission request.
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, permissions, results);
        }
        CookieManager.getInstance().setCookie(BASE, "sid=1");
        // The file name comes from the URL path without its query, hence Download/a.pdf.
        shadowOf(activity.getWebView()).getDownloadListener().onDownloadStart(BASE + "f/a.pdf?t=1", "", "", "", 3);
        ShadowDownloadManager downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(1));
        assertTrue(request.getDestination().getPath().endsWith("/Download/a.pdf"));
        shadowOf(activity.getWebView()).getDownloadListener().onDownloadStart("https://other.example/b.pdf", "", "", "", 3);
        // Three requests are expected: the granted one, then f/a.pdf with sid=1, then another
        // host, which gets an empty Cookie header. The two toasts are expected from the refused
        // rounds.
        assertEquals("3 2 Please allow download, then try again [Pair{Cookie sid=1}] [Pair{Cookie }]", downloads.getRequestCount() + " "
                + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast() + " " + request.getRequestHeaders()
                + " " + shadowOf(downloads.getRequest(2)).getRequestHeaders());
    }
}
