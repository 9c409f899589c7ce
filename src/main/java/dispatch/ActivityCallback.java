/*
 * One callback handles two inputs: the Task from the messaging-token fetch, and later the
 * ErrorInfo of the backend call it starts itself. On a successful task it saves the token and
 * builds a GET URL from baseUrl, the setFirebaseToken path, the stored devId and the token. It
 * then runs that request on a new thread with itself as the callback. tokenStepDone is set after
 * either outcome of the task, but not when the backend reply is logged.
 */
package dispatch;

import android.content.Context;
import android.util.Log;

import app.web.ErrorInfo;

import eu.renravo.beevisit.MainActivity;

import java.net.URLEncoder;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import network.UrlFetchTask;

import tasks.Task;

/**
 * kind 6: completion of the messaging-token task. Saves the token and sends it with the devId to
 * the backend, whose reply comes back here and is logged; lets the first frame draw either way.
 */
public final class ActivityCallback extends Lambda implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public ActivityCallback(int kind, MainActivity activity) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity activity = this.activity;
        // The reply from UrlFetchTask arrives on the UI thread through this same invoke. Testing
        // for ErrorInfo first keeps it from being cast to Task, and returning early leaves
        // tokenStepDone alone.
        if (obj instanceof ErrorInfo) {
            ErrorInfo reply = (ErrorInfo) obj;
            Log.d("FP", "setFirebaseToken: " + reply.code + " " + reply.body + reply.error);
            return Unit.INSTANCE;
        }
        Task task = (Task) obj;
        if (task.isSuccessful()) {
            String token = (String) task.getResult();
            activity.savePref("firebaseToken", token);
            // A missing devId reads as an empty string, which gives devId= with no value in the
            // URL.
            String devId = activity.getSharedPreferences("BASEPREF", Context.MODE_PRIVATE).getString("devId", "");
            LinkedHashMap<String, String> config = activity.config;
            try {
                // URLEncoder form-encodes both values, for example a space as + and & as %26, so
                // neither can end the query parameter early.
                String url = config.get("baseUrl") + config.get("setFirebaseToken")
                        + "?devId=" + URLEncoder.encode(devId, "utf-8")
                        + "&firebaseToken=" + URLEncoder.encode(token, "utf-8");
                // The request runs off the UI thread. UrlFetchTask posts its ErrorInfo back to the
                // UI thread, where the branch above logs it.
                new Thread(new UrlFetchTask(url, activity, this, 2)).start();
            } catch (Exception e) {
                Log.e("FP", "setFirebaseToken", e);
            }
        } else {
            Log.e("FP", "getFirebaseToken failed", task.getException());
        }
        activity.tokenStepDone = true;
        return Unit.INSTANCE;
    }
}
