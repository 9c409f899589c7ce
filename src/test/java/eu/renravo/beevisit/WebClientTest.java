package eu.renravo.beevisit;

import static org.junit.Assert.*;
import static eu.renravo.beevisit.CameraTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.webkit.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebClientTest extends AppTestSupport {
    static final String ERROR = "file:///android_asset/error_page.html";

    @Test
    public void loadErrorsAndBadAddressesShowErrorPage() {
        var a = launch();
        var v = a.getWebView();
        var c = shadowOf(v).getWebViewClient();
        var error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return ""; }
        };
        for (Runnable e : new Runnable[]{() -> c.onReceivedError(v, request(BASE), error), () -> c.onReceivedError(v, -2, "", BASE),
                () -> c.onReceivedHttpError(v, request(BASE + "a"), new WebResourceResponse(null, null, 500, "E", null, null)),
                () -> c.onPageFinished(v, "about:blank"), () -> c.onPageStarted(v, "about:blank", null)}) {
            v.loadUrl(BASE);
            e.run();
            assertEquals(ERROR, lastLoadedUrl(a));
        }
        v.loadUrl(BASE);
        c.onReceivedHttpError(v, request(BASE + "favicon.ico"), null);
        c.onPageFinished(v, BASE);
        assertEquals(BASE, lastLoadedUrl(a));
    }

    @Test
    public void playStoreRequestOpensMarketAndFinishes() {
        var a = launch();
        a.webClient.shouldInterceptRequest(null, request("https://play.google.com/store"));
        assertEquals("market://details?id=com.example.beevisit", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backGoesBackElseFinishesAndExits() {
        var a = launch("file:///android_asset/init_page.html", BASE, BASE + "b");
        var noHistory = launch();
        a.onBackPressed();
        assertEquals(1, shadowOf(a.getWebView()).getGoBackInvocations());
        assertFalse(a.isFinishing());
        var old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkExit(int status) { throw new SecurityException(); }
            public void checkPermission(java.security.Permission p) {}
        });
        try {
            assertThrows(SecurityException.class, a::onBackPressed);
            assertThrows(SecurityException.class, noHistory::onBackPressed);
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(a.isFinishing() && noHistory.isFinishing());
    }

    @Test
    public void javaNetRequestsShareWebViewCookies() throws Exception {
        launch();
        var server = recordingServer();
        CookieManager.getInstance().setCookie(url(server), "a=b");
        new java.net.URL(url(server)).openStream().close();
        server.stop(0);
        assertEquals("a=b / a=b; session=fromServer", lastCookie + " / " + CookieManager.getInstance().getCookie(url(server)));
    }

    @Test
    public void downloadsWithSiteCookieOnceStorageAllowed() {
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        MainActivity a = null;
        for (int[] results : new int[][]{{-1}, {0}}) { // denied, granted (no cookie yet)
            a = launch();
            a.requestPermissionsCompat(perms, new V.a_2(2, a, BASE + "a.pdf"),
                    new app.camera.ActivityAction(0, a, MainActivity.class, "onPermsNotGranted", "onPermsNotGranted()V", 0, 5));
            a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, perms, results);
        }
        CookieManager.getInstance().setCookie(BASE, "sid=1");
        shadowOf(a.getWebView()).getDownloadListener().onDownloadStart(BASE + "f/a.pdf?t=1", "", "", "", 3);
        var downloads = shadowOf(a.getSystemService(DownloadManager.class));
        var request = shadowOf(downloads.getRequest(1));
        assertTrue(request.getDestination().getPath().endsWith("/Download/a.pdf"));
        assertEquals("2 1 Please allow download, then try again [Pair{Cookie sid=1}]", downloads.getRequestCount() + " "
                + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast() + " " + request.getRequestHeaders());
    }
}
