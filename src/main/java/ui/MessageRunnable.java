/*
 * Evaluates window.postMessage in the web view with the stored text as the message and "*" as the
 * target origin. run reads only activity and message.
 */
package ui;

import eu.renravo.beevisit.MainActivity;

/** kind 14: hands a JSON message to the page in the web view. */
public final class MessageRunnable implements Runnable {
    public final MainActivity activity;
    public final String message;
    public final int kind;
    public final boolean flag;

    public MessageRunnable(MainActivity activity, String message, int kind, boolean flag) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // The message is spliced in as raw JavaScript, so it must be a valid JSON literal, such as
        // the output of JSONObject.toString.
        this.activity.getWebView().evaluateJavascript("window.postMessage(" + this.message + ", \"*\")", null);
    }
}
