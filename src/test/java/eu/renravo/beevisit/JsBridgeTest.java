/*
 * Calls the webapp_interface bridge directly and checks what each call does: calendar insert
 * intents, BASEPREF preferences, hidden system bars, an HMAC string, form and multipart POSTs
 * against a recording local server, failure messages with code -1, the share chooser, and toasts.
 * Network calls answer asynchronously with window.postMessage scripts, which messageFor waits for
 * by jsRequestId. Each test starts from a fresh activity whose baseUrl has no server behind it.
 */
package eu.renravo.beevisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract.Events;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Toast;

import app.web.JsBridge;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Timestamp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest extends AppTestSupport {
    private MainActivity activity;
    /**
     * Start shared by every expected posted message, up to the opening quote of the jsRequestId
     * value.
     */
    private static final String POST = "window.postMessage({\"jsRequestId\":\"";
    private JsBridge js;

    @Before
    public void startOffline() {
        // The network tests send to their own servers through explicit URLs, so nothing here
        // relies on baseUrl.
        activity = start("http://127.0.0.1:1/", null).get();
        js = (JsBridge) shadowOf(activity.getWebView()).getJavascriptInterface("webapp_interface");
    }

    private static String entry(String begin, String end) {
        // Builds the JSON that addAgendaEntry parses. begin and end are either date-time or
        // date-only strings, and the title, description and location are fixed.
        return "{\"begin\":\"" + begin + "\",\"end\":\"" + end + "\",\"title\":\"Visit\",\"description\":\"Hives\",\"location\":\"Farm\"}";
    }

    private String startedEntry(String begin, String end) {
        // The next started activity must be an insert into the calendar events URI; the action and
        // data are compared joined as one string.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT + Events.CONTENT_URI, i.getAction() + i.getData());
        // Each time becomes its offset in seconds from the expected instant, so "0 0" means both
        // match. Timestamp.valueOf reads in the default time zone, so the check holds only if the
        // bridge parses in that same zone.
        return (i.getLongExtra("beginTime", 0) - Timestamp.valueOf(begin).getTime()) / 1000 + " " + (i.getLongExtra("endTime", 0)
                - Timestamp.valueOf(end).getTime()) / 1000 + " " + i.getBooleanExtra("allDay", false) + " " + i.getStringExtra(Events.TITLE)
                + "/" + i.getStringExtra(Events.DESCRIPTION) + "/" + i.getStringExtra(Events.EVENT_LOCATION);
    }

    @Test
    public void agendaEntryIsTimedOrAllDayAndBadJsonFails() {
        // A date-time pair gives a timed event at exactly those instants, with allDay false.
        assertTrue(js.addAgendaEntry(entry("2025-03-14 09:30", "2025-03-14 10:45")));
        assertEquals("0 0 false Visit/Hives/Farm", startedEntry("2025-03-14 09:30:00", "2025-03-14 10:45:00"));
        // Date-only strings give an all-day event running from 00:00 of the begin day to 23:59 of
        // the end day.
        assertTrue(js.addAgendaEntry(entry("2025-03-14", "2025-03-15")));
        assertEquals("0 0 true Visit/Hives/Farm", startedEntry("2025-03-14 00:00:00", "2025-03-15 23:59:00"));
        // Truncated JSON makes addAgendaEntry return false and start no activity.
        assertFalse(js.addAgendaEntry("{\"begin\":"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void prefsAreKeptInBasePrefAndUnknownKeyIsNull() {
        // setPref writes into the BASEPREF shared preferences. The webapp_appInterface bridge
        // reads the same value back through getPref.
        js.setPref("lang", "fr");
        assertEquals("fr", activity.getSharedPreferences("BASEPREF", 0).getString("lang", null));
        assertEquals("fr", ((JsBridge) shadowOf(activity.getWebView()).getJavascriptInterface("webapp_appInterface")).getPref("lang"));
        // A key that was never set reads back as null rather than an empty string.
        assertNull(js.getPref("unknown"));
    }

    @Test
    public void hideSystemUIHidesBarsOnUiThread() throws Exception {
        // Calling from a non-main thread, as the web view calls its bridges, checks that
        // hideSystemUI posts its work to the UI thread instead of running it at once.
        Thread javaBridge = new Thread(js::hideSystemUI);
        javaBridge.start();
        javaBridge.join();
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        // Until the main looper runs, the behavior is still the default, so nothing has run yet.
        assertEquals(WindowInsetsController.BEHAVIOR_DEFAULT, controller.getSystemBarsBehavior());
        // Idling runs the posted work. The status and navigation bars must then be hidden and
        // reappear only transiently on swipe.
        shadowOf(Looper.getMainLooper()).idle();
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        assertFalse(insets.isVisible(WindowInsets.Type.statusBars()) || insets.isVisible(WindowInsets.Type.navigationBars()));
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.getSystemBarsBehavior());
    }

    @Test
    public void hmacGivesInputsAndLowercaseHexDigest() throws Exception {
        // The result is the algorithm, data and key joined by / with the lowercase hex digest
        // last.
        assertEquals("HmacSHA256/data/key/5031fe3d989c6d1537a013fa6e739da23463fdaec3b70137d828e36ace221bd0",
                js.hmac("HmacSHA256", "data", "key"));
    }

    private String messageFor(String jsRequestId) throws Exception {
        // String.valueOf turns a missing script into "null", so polling can start before any
        // message is posted.
        waitFor(() -> String.valueOf(lastMessage(activity)).contains("\"" + jsRequestId + "\""));
        return lastMessage(activity);
    }

    @Test
    public void multipartPostSendsFieldsAndFilesAndPostsResult() throws Exception {
        HttpServer server = recordingServer();
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        File note = new File(activity.getCacheDir(), "note.txt");
        Files.writeString(photo.toPath(), "JPEG");
        Files.writeString(note.toPath(), "NOTE");
        // photo is passed with the urlForLocalFile prefix and note as a bare absolute path, so
        // both forms must resolve to the files in the cache directory.
        String files = new JSONObject().put("photo", activity.config.get("urlForLocalFile") + photo.getAbsolutePath())
                .put("note", note.getAbsolutePath()).toString();
        js.httpMultipartPost(url(server), "{\"name\":\"Bee\"}", files, "r1");
        // The reply data here ends with a line break, while the httpPost reply in the next test
        // arrives as plain ok, so the two calls read bodies differently.
        assertEquals(POST + "r1\",\"code\":200,\"data\":\"ok\\n\",\"error\":\"\"}, \"*\")", messageFor("r1"));
        server.stop(0);
        // Everything after the first ; is cut off, so only the media type is compared.
        assertEquals("POST multipart/form-data", lastMethod + " " + lastContentType.replaceFirst(";.*", ""));
        // Rebuilds each part's opening from the boundary named in the request header: two dashes,
        // the boundary, CRLF, then the start of Content-Disposition.
        String part = "--" + lastContentType.replaceFirst(".*boundary=", "") + "\r\nContent-Disposition: form-data; name=";
        // The body must hold the field, then each file with its name, file name and guessed type
        // in the order of the files JSON. It must end with two dashes, the boundary and two more
        // dashes.
        assertEquals(part + "\"name\"\r\n\r\nBee\r\n"
                + part + "\"photo\"; filename=\"photo.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEG\r\n"
                + part + "\"note\"; filename=\"note.txt\"\r\nContent-Type: text/plain\r\n\r\nNOTE\r\n"
                + part.replaceFirst("\r\n.*", "--\r\n"), lastBody);
    }

    @Test
    public void httpPostSendsFormEncodedParamsAndPostsResult() throws Exception {
        HttpServer server = recordingServer();
        // Params come as a JSON object and must arrive form-encoded: the space becomes + and &
        // becomes %26.
        js.httpPost(url(server), "{\"a\":\"1 2\",\"b\":\"x&y\"}", "r2");
        assertEquals(POST + "r2\",\"code\":200,\"data\":\"ok\",\"error\":\"\"}, \"*\")", messageFor("r2"));
        server.stop(0);
        assertEquals("POST application/x-www-form-urlencoded a=1+2&b=x%26y", lastMethod + " " + lastContentType + " " + lastBody);
    }

    @Test
    public void failedRequestsPostCodeMinusOne() throws Exception {
        HttpServer server = recordingServer();
        // Stopping the server frees its port, so requests to it are refused and report
        // ConnectException.
        server.stop(0);
        String error = "\"code\":-1,\"data\":\"\",\"error\":\"java.net.ConnectException";
        js.httpPost(url(server), "{}", "p1");
        assertTrue(messageFor("p1").contains("\"p1\"," + error));
        js.httpMultipartPost(url(server), "{}", "{}", "m1");
        assertTrue(messageFor("m1").contains("\"m1\"," + error));
        // A URL without a scheme fails with MalformedURLException before any connection is tried.
        js.httpPost("no-url", "{}", "p2");
        assertTrue(messageFor("p2").contains("\"p2\",\"code\":-1,\"data\":\"\",\"error\":\"java.net.MalformedURLException"));
        js.httpMultipartPost("no-url", "{}", "{}", "m2");
        assertTrue(messageFor("m2").contains("\"m2\",\"code\":-1,\"data\":\"\",\"error\":\"java.net.MalformedURLException"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sends a 200 header and one byte, then throws, so the exchange closes in the middle of
        // the body. Both request kinds must still report -1 with an IOException rather than 200
        // with partial data.
        server.createContext("/", exchange -> { // 200, then the connection drops within the body
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write('o');
            exchange.getResponseBody().flush();
            throw new IOException("dropped");
        });
        server.start();
        js.httpPost(url(server), "{}", "p3");
        assertTrue(messageFor("p3").contains("\"p3\",\"code\":-1,\"data\":\"\",\"error\":\"java.io.IOException"));
        js.httpMultipartPost(url(server), "{}", "{}", "m3");
        assertTrue(messageFor("m3").contains("\"m3\",\"code\":-1,\"data\":\"\",\"error\":\"java.io.IOException"));
        server.stop(0);
    }

    private void addShareTarget(String pkg) {
        // Registers a package as a handler of plain-text ACTION_SEND, the intent shareMessage
        // looks up targets for.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"),
                ShadowResolveInfo.newResolveInfo(pkg, pkg, pkg + ".Share"));
    }

    @Test
    public void shareMessageLeavesOutExcludedTargets() {
        // With only an excluded package as target, nothing starts and the no-app toast shows.
        addShareTarget("com.android.chrome");
        js.shareMessage("Hello", "Bees", "Share via");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No App found to perform your task", ShadowToast.getTextOfLatestToast());

        // With two allowed targets, the chooser's main intent is aimed at the first and carries
        // the text and subject. The second is the only initial intent, and the excluded package
        // appears in neither.
        addShareTarget("com.whatsapp");
        addShareTarget("org.telegram");
        js.shareMessage("Hello", "Bees", "Share via");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Intent[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class);
        assertEquals("Share via " + Intent.ACTION_SEND + " com.whatsapp Hello/Bees 1 org.telegram",
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + " " + first.getAction() + " "
                + first.getComponent().getPackageName() + " " + first.getStringExtra(Intent.EXTRA_TEXT) + "/"
                + first.getStringExtra(Intent.EXTRA_SUBJECT) + " " + others.length + " " + others[0].getComponent().getPackageName());
    }

    @Test
    public void showToastIsShortOrLong() {
        // false selects LENGTH_SHORT and true selects LENGTH_LONG, checked through the latest
        // toast's text and duration.
        js.showToast("Saved", false);
        assertEquals("Saved " + Toast.LENGTH_SHORT, ShadowToast.getTextOfLatestToast() + " " + ShadowToast.getLatestToast().getDuration());
        js.showToast("Synced", true);
        assertEquals("Synced " + Toast.LENGTH_LONG, ShadowToast.getTextOfLatestToast() + " " + ShadowToast.getLatestToast().getDuration());
    }
}
