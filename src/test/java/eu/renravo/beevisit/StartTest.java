/*
 * Runs MainActivity starts under Robolectric against a WebBackend created before each test and
 * stopped after it, so its recorded devIds and tokens begin empty. The tests check what the
 * activity saves in the BASEPREF preferences (devId, firebaseToken), which URL its web view loads,
 * and when it lets the first frame draw. They use waitFor on conditions that the start reaches
 * later.
 */
package eu.renravo.beevisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.net.Uri;
import android.view.View;
import android.view.WindowInsets;

import backend.WebBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {
    private WebBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new WebBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Reads the preferences file the activity writes; mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences prefs(MainActivity activity) {
        return activity.getSharedPreferences("BASEPREF", 0);
    }

    /** The README's start command: prints what the web view loaded and the interfaces it added. */
    @Test
    public void firstStartFetchesDevIdAndLoadsMainPage() throws Exception {
        setValidatedNetwork();
        MainActivity activity = start(backend.baseUrl(), null).get();
        waitFor(() -> lastLoadedUrl(activity).contains("appStart.php"));

        // The first devId the backend handed out must be the one saved.
        String devId = backend.devIds.get(0);
        assertEquals(devId, prefs(activity).getString("devId", null));
        // Pattern.quote keeps the fixed prefix literal; lang must be lowercase letters and tz any
        // non-empty text.
        assertTrue(lastLoadedUrl(activity).matches(java.util.regex.Pattern.quote(backend.baseUrl() + "appStart.php?devId=" + devId
                + "&androidAppVersion=1&androidSdk=35&lang=") + "[a-z]+&tz=.+"));
        System.out.println("main page: " + lastLoadedUrl(activity));
        for (String name : new String[]{"webapp_interface", "webapp_appInterface", "webapp_camera", "webapp_googlepay"}) {
            assertNotNull(name, shadowOf(activity.getWebView()).getJavascriptInterface(name));
            System.out.println("JavaScript interface: " + name);
        }
    }

    @Test
    public void laterStartReusesDevIdAndAddsAppLink() throws Exception {
        setValidatedNetwork();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beevisit.vendor.example/visit/42?x=1"));
        MainActivity first = start(backend.baseUrl(), null).get();
        // Waits until the first start has its devId, so the later start finds it saved instead of
        // fetching another, as the count of 1 below confirms.
        waitFor(() -> !backend.devIds.isEmpty() && lastLoadedUrl(first).contains("appStart.php"));

        MainActivity later = start(backend.baseUrl(), link).get();
        assertEquals(1, backend.devIds.size());
        assertTrue(lastLoadedUrl(later).contains("devId=" + backend.devIds.get(0) + "&"));
        // The link's query x=1 and path /visit/42 are appended URL-encoded; its host does not
        // appear.
        assertTrue(lastLoadedUrl(later).endsWith("&appLinkQuery=x%3D1&appLinkPath=%2Fvisit%2F42"));
    }

    @Test
    public void noValidatedNetworkOrFailedFetchShowsErrorPage() throws Exception {
        // Without setValidatedNetwork the error page loads at once, with no waiting.
        MainActivity offline = start(backend.baseUrl(), null).get();
        assertEquals("file:///android_asset/error_page.html", lastLoadedUrl(offline));

        setValidatedNetwork();
        // With a network but no backend, the devId fetch fails: the error page loads later and
        // nothing is saved.
        backend.stop();
        MainActivity failed = start(backend.baseUrl(), null).get();
        waitFor(() -> "file:///android_asset/error_page.html".equals(lastLoadedUrl(failed)));
        assertNull(prefs(failed).getString("devId", null));
    }

    /** The content keeps clear of the system bars; its first frame waits for the token step and the page. */
    @Test
    public void firstFrameWaitsForTokenStepAndPage() throws Exception {
        setValidatedNetwork();
        // A saved devId, which the loaded URL must then carry.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("BASEPREF", 0).edit().putString("devId", "dev-1").commit();
        MainActivity activity = start(backend.baseUrl(), null).get();
        View root = activity.findViewById(android.R.id.content);
        // System-bar insets of 1, 2, 3 and 4 must become the content view's padding.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        assertEquals("1 2 3 4", root.getPaddingLeft() + " " + root.getPaddingTop() + " " + root.getPaddingRight() + " " + root.getPaddingBottom());
        // dispatchOnPreDraw returns true when a listener cancels the draw: it is held before the
        // token step, still held after it, and let through only after onPageFinished.
        assertTrue("draw held", root.getViewTreeObserver().dispatchOnPreDraw());
        waitFor(() -> activity.tokenStepDone);
        assertTrue("draw held until the page finished", root.getViewTreeObserver().dispatchOnPreDraw());
        assertTrue(lastLoadedUrl(activity).contains("appStart.php?devId=dev-1&"));
        // Robolectric's WebView loads no pages, so onPageFinished is called by hand.
        activity.webClient.onPageFinished(activity.getWebView(), lastLoadedUrl(activity));
        assertFalse("draw let through", root.getViewTreeObserver().dispatchOnPreDraw());
    }

    /** The token is made once, saved, and sent with this install's devId; the start is let through. */
    @Test
    public void tokenIsKeptSavedAndSentToBackend() throws Exception {
        setValidatedNetwork();
        MainActivity first = start(backend.baseUrl(), null).get();
        // Waits for both the token step and the devId, so the token is read after it was saved.
        waitFor(() -> first.tokenStepDone && prefs(first).getString("devId", null) != null);
        String token = prefs(first).getString("firebaseToken", null);
        assertNotNull(token);

        // The second start must not replace the token.
        MainActivity later = start(backend.baseUrl(), null).get();
        String devId = prefs(later).getString("devId", null);
        waitFor(() -> later.tokenStepDone && backend.tokens.containsKey(devId));
        assertEquals(token, prefs(later).getString("firebaseToken", null));
        assertEquals(token, backend.tokens.get(devId));
    }

    @Test
    public void failedTokenCallStillLetsStartThrough() throws Exception {
        // There is no setValidatedNetwork here, so the token call is expected to fail, yet
        // tokenStepDone still becomes true and nothing is saved or sent.
        MainActivity activity = start(backend.baseUrl(), null).get();
        waitFor(() -> activity.tokenStepDone);
        assertNull(prefs(activity).getString("firebaseToken", null));
        assertTrue(backend.tokens.isEmpty());
    }
}
