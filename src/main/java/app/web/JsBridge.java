/*
 * Exposes methods to the WebView's JavaScript. All of them except hmac act through the single
 * MainActivity held in activity. Calendar insertion, sharing, toasts and system-UI changes go
 * through Android intents or the UI thread, and preferences are read from and written through the
 * activity. The two HTTP methods each start a background thread, hand it a JsCallback carrying the
 * caller's request id, and return at once. The value-returning methods answer JavaScript directly,
 * and hmac only computes over its three string arguments.
 */
package app.web;

import callbacks.JsCallback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.icu.util.Calendar;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import eu.renravo.beevisit.MainActivity;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import util.MapUtils;


public final class JsBridge {
    /**
     * Serves as the Context for the intents, toasts and preference calls below and supplies config
     * for uploads.
     */
    public final MainActivity activity;

    public JsBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Opens the calendar insert screen prefilled from a JSON object with begin, end, title,
     * description and location. It returns true once that screen is started and false on any
     * failure, such as a missing key, a non-numeric date part or no app handling the insert.
     */
    @JavascriptInterface
    public final boolean addAgendaEntry(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String begin = jsonObject.getString("begin");
            // Splitting on '-', ' ' and ':' turns year-month-day into three numbers, and five when
            // hour:minute follows. The list is indexed 0 to 4, so fewer than three parts, or an
            // empty part from doubled separators, ends in an exception and false.
            List beginParts = StringsKt.split(begin, new String[]{"-", " ", ":"}, false, 0);
            ArrayList beginValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(beginParts, 10));
            Iterator it = beginParts.iterator();
            while (it.hasNext()) {
                beginValues.add(Integer.valueOf(Integer.parseInt((String) it.next())));
            }
            String end = jsonObject.getString("end");
            List endParts = StringsKt.split(end, new String[]{"-", " ", ":"}, false, 0);
            ArrayList endValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(endParts, 10));
            Iterator it2 = endParts.iterator();
            while (it2.hasNext()) {
                endValues.add(Integer.valueOf(Integer.parseInt((String) it2.next())));
            }
            // Without hour and minute the entry covers the whole day.
            int beginHour = beginValues.size() < 5 ? 0 : ((Number) beginValues.get(3)).intValue();
            int beginMinute = beginValues.size() < 5 ? 0 : ((Number) beginValues.get(4)).intValue();
            int endHour = endValues.size() < 5 ? 23 : ((Number) endValues.get(3)).intValue();
            int endMinute = endValues.size() < 5 ? 59 : ((Number) endValues.get(4)).intValue();
            // All-day depends only on begin. A four-part begin also counts as all-day and its hour
            // is dropped. A five-part begin with a three-part end gets an end time of 23:59.
            boolean allDay = beginValues.size() < 5;
            String title = jsonObject.getString("title");
            String description = jsonObject.getString("description");
            String location = jsonObject.getString("location");
            Context context = this.activity;
            int beginYear = ((Number) beginValues.get(0)).intValue();
            int beginMonth = ((Number) beginValues.get(1)).intValue();
            int beginDay = ((Number) beginValues.get(2)).intValue();
            Calendar beginCalendar = Calendar.getInstance();
            // Calendar months are zero-based, so month 5 from the string is set as 4; seconds are
            // fixed at 0.
            beginCalendar.set(beginYear, beginMonth - 1, beginDay, beginHour, beginMinute, 0);
            long timeInMillis = beginCalendar.getTimeInMillis();
            int endYear = ((Number) endValues.get(0)).intValue();
            int endMonth = ((Number) endValues.get(1)).intValue();
            int endDay = ((Number) endValues.get(2)).intValue();
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(endYear, endMonth - 1, endDay, endHour, endMinute, 0);
            // The null-checked text fields fall back to empty strings, availability is fixed at 0
            // and the invitee email extra is empty.
            Intent intent = new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI).putExtra("beginTime", timeInMillis).putExtra("endTime", endCalendar.getTimeInMillis()).putExtra("allDay", allDay).putExtra("title", title == null ? "" : title).putExtra("description", description == null ? "" : description).putExtra("eventLocation", location == null ? "" : location).putExtra("availability", 0).putExtra("android.intent.extra.EMAIL", "");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the private BASEPREF preferences and returns null to JavaScript when the key is
     * absent.
     */
    @JavascriptInterface
    public final String getPref(String key) {
        return this.activity.getSharedPreferences("BASEPREF", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so the change is posted to
     * the UI thread instead of being applied here.
     */
    @JavascriptInterface
    public final void hideSystemUI() {
        Activity mainActivity = this.activity;
        mainActivity.runOnUiThread(new SystemUiRunnable(mainActivity, 0));
    }

    /**
     * Keys the MAC with the UTF-8 bytes of key and signs the UTF-8 bytes of data. The algorithm
     * must be a javax.crypto Mac name such as HmacSHA256, otherwise NoSuchAlgorithmException
     * propagates.
     */
    @JavascriptInterface
    public final String hmac(String algorithm, String data, String key) throws InvalidKeyException, NoSuchAlgorithmException {
        Charset charset = Charsets.UTF_8;
        byte[] keyBytes = key.getBytes(charset);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, algorithm);
        Mac mac = Mac.getInstance(algorithm);
        mac.init(secretKeySpec);
        byte[] dataBytes = data.getBytes(charset);
        byte[] digest = mac.doFinal(dataBytes);
        // The digest bytes are joined with no separator, prefix, postfix or length limit, each
        // rendered by HexFormatter.HEX_FORMATTER, after the three inputs joined by slashes.
        return algorithm + "/" + data + "/" + key + "/" + ArraysKt.joinToString(digest, "", "", "", -1, "...", HexFormatter.HEX_FORMATTER);
    }

    /**
     * Starts a multipart upload on a new thread and returns immediately. Malformed JSON throws
     * JSONException before the thread starts, and the task is handed a JsCallback carrying
     * jsRequestId.
     */
    @JavascriptInterface
    public final void httpMultipartPost(String url, String postDataParamsAsJson, String postFileUrisAsJson, String jsRequestId) throws JSONException {
        JSONObject fileUris = new JSONObject(postFileUrisAsJson);
        Iterator<String> keys = fileUris.keys();
        MainActivity mainActivity = this.activity;
        LinkedHashMap config = mainActivity.config;
        // File URIs that start with the configured local-file URL keep only the part after it.
        if (config.get("urlForLocalFile") != null) {
            while (keys.hasNext()) {
                String name = keys.next();
                String fileUri = fileUris.get(name).toString();
                Object localFileUrl = config.get("urlForLocalFile");
                // The prefix test is case-sensitive, but the replace ignores case and removes
                // every occurrence. For example, with prefix file-root/ the URI
                // file-root/img/a.jpg becomes img/a.jpg. A non-string config value throws
                // ClassCastException.
                if (StringsKt.startsWith(fileUri, (String) localFileUrl, false)) {
                    Object prefix = config.get("urlForLocalFile");
                    fileUris.put(name, StringsKt.replace(fileUri, (String) prefix, "", true));
                }
            }
        }
        JSONObject postData = new JSONObject(postDataParamsAsJson);
        JsCallback jsCallback = new JsCallback(this, 2, jsRequestId);
        // Both objects become maps for the task, and the file map holds the possibly shortened
        // URIs.
        Map params = MapUtils.toMap(postData);
        Map files = MapUtils.toMap(fileUris);
        new Thread(new MultipartUploadTask(url, params, files, mainActivity, jsCallback)).start();
    }

    @JavascriptInterface
    public final void httpPost(String url, String postDataParamsAsJson, String jsRequestId) throws JSONException {
        JSONObject postData = new JSONObject(postDataParamsAsJson);
        JsCallback jsCallback = new JsCallback(this, 2, jsRequestId);
        new Thread(new JsonPostTask(url, postData, this.activity, jsCallback)).start();
    }

    @JavascriptInterface
    public final void setPref(String key, String value) {
        this.activity.savePref(key, value);
    }

    @JavascriptInterface
    public final void shareMessage(String text, String subject, String chooserTitle) {
        Context context = this.activity;
        Intent type = new Intent("android.intent.action.SEND").setType("text/plain");
        type.putExtra("android.intent.extra.SUBJECT", subject);
        type.putExtra("android.intent.extra.TEXT", text);
        // Targets that are left out of the chooser.
        String[] excluded = {"com.android.bluetooth", "com.android.chrome", "com.android.nfc", "com.example.android.notepad", "com.google.android.apps.docs", "com.google.android.marvin.talkback", "com.brave.browser", "org.withouthat.acalendar", "com.huawei.hwid", "com.google.android.gms", "com.huawei.android.wfdft"};
        // Sized for the 11 names copied by the loop; the loop bound must match the array length if
        // names change.
        HashSet excludedPackages = new HashSet(MapsKt.mapCapacity(11));
        for (int i = 0; i < 11; i++) {
            excludedPackages.add(excluded[i]);
        }
        Iterable<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(type, 0);
        ArrayList arrayList = new ArrayList();
        for (ResolveInfo resolveInfo : resolveInfos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
            // Each remaining target gets its own explicit intent with the same type, subject and
            // text, so the chooser offers only these components.
            if (!excludedPackages.contains(componentName.getPackageName())) {
                Intent intent = new Intent(type.getAction());
                intent.setType(type.getType());
                intent.setComponent(componentName);
                intent.setPackage(activityInfo.packageName);
                intent.putExtra("android.intent.extra.SUBJECT", type.getStringExtra("android.intent.extra.SUBJECT"));
                intent.putExtra("android.intent.extra.TEXT", type.getStringExtra("android.intent.extra.TEXT"));
                arrayList.add(intent);
            }
        }
        if (arrayList.isEmpty()) {
            Toast.makeText(context, "No App found to perform your task", Toast.LENGTH_LONG).show();
            return;
        }
        // The first intent becomes the chooser's base and the rest go in EXTRA_INITIAL_INTENTS, so
        // all unfiltered targets appear; with a single target that array is empty.
        Intent chooserIntent = Intent.createChooser((Intent) arrayList.remove(0), chooserTitle);
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) arrayList.toArray(new Intent[0]));
        context.startActivity(chooserIntent);
    }

    @JavascriptInterface
    public final void showToast(String message, boolean longDuration) {
        Toast.makeText(this.activity, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
