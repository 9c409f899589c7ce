/*
 * Sends one GET with 3000 ms connect and read timeouts on whichever thread calls run. The outcome
 * becomes an ErrorInfo: the status code with the body (read only for 200) and an empty error, or
 * -1, an empty body and the exception text. The result is posted to the UI thread inside a kind 8
 * ResultRunnable, which passes it to the callback.
 */
package network;

import android.app.Activity;

import app.web.ErrorInfo;

import dispatch.ResultRunnable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/** GETs the URL on a background thread and hands the ErrorInfo to the callback on the UI thread. */
public final class UrlFetchTask implements Runnable {
    public final String url;
    public final Activity activity;
    public final Object callback;
    public final int kind;

    public UrlFetchTask(String url, Activity activity, Object callback, int kind) {
        this.url = url;
        this.activity = activity;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ErrorInfo info;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setReadTimeout(3000);
            connection.setConnectTimeout(3000);
            int responseCode = connection.getResponseCode();
            StringBuilder body = new StringBuilder();
            // Other status codes keep an empty body, so a 404, for example, yields code 404, body
            // "" and error "".
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so a body of "a\nb" arrives as "ab".
                    body.append(line);
                }
                reader.close();
            }
            info = new ErrorInfo(responseCode, body.toString(), "");
        } catch (Exception exception) {
            info = new ErrorInfo(-1, "", exception.toString());
        }
        this.activity.runOnUiThread(new ResultRunnable(this.callback, 8, info));
    }
}
