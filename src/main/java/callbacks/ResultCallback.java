/*
 * One Function1 serves two flows, chosen by kind. Kind 1 receives an ErrorInfo and either loads
 * the main page with the trimmed body or shows the error page. Every other kind receives an
 * ActivityResult from the camera activity. It posts a JSON message to the page holding the
 * jsRequestId and either a local-file URL for the photo or the word canceled.
 */
package callbacks;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import app.camera.CameraJsBridge;
import app.web.ErrorInfo;

import eu.renravo.beevisit.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * kind 1: the new-devId fetch; a devId loads the main page, anything else the error page.
 * kind 7: the camera's result, posted to the page with its jsRequestId.
 */
public final class ResultCallback extends Lambda implements Function1 {
    public final int kind;
    public final Object receiver;

    public ResultCallback(int kind, Object receiver) {
        super(1);
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 1:
                    MainActivity activity = (MainActivity) this.receiver;
                    ErrorInfo info = (ErrorInfo) obj;
                    // For example, code 200 with body " abc\n" loads "abc". Code 200 with a blank
                    // body, or code -1 from a failed UrlFetchTask, shows the error page.
                    if (info.code == 200 && !info.body.trim().isEmpty()) {
                        activity.loadMainPage(info.body.trim(), true);
                    } else {
                        activity.showErrorPage();
                    }
                    return Unit.INSTANCE;
                default:
                    MainActivity mainActivity = ((CameraJsBridge) this.receiver).activity;
                    Instrumentation.ActivityResult result = (Instrumentation.ActivityResult) obj;
                    Intent data = result.getResultData();
                    JSONObject message = new JSONObject();
                    // With no result intent, jsRequestId is null. JSONObject.put with a null value
                    // removes the key, so the message then lacks jsRequestId.
                    message.put("jsRequestId", data != null ? data.getStringExtra("jsRequestId") : null);
                    if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                        // The URL is the configured urlForLocalFile prefix followed by the
                        // photoName extra that CameraActivity returned.
                        message.put("data", mainActivity.config.get("urlForLocalFile") + data.getStringExtra("photoName"));
                    } else {
                        message.put("data", "canceled");
                    }
                    mainActivity.postMessage(message.toString());
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // JSONException and any other throwable from the branches leave invoke unchanged
            // rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so the compiler accepts the throw while the
        // original Throwable propagates as it is. The RuntimeException return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
