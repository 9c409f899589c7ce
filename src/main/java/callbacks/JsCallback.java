/*
 * Turns an ErrorInfo into a JSON message that carries the stored jsRequestId, the code, the body
 * as data and the error text. Its string form is then posted to the page through the bridge's
 * activity, so the page can pair the reply with its request.
 */
package callbacks;

import app.web.ErrorInfo;
import app.web.JsBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

/** kind 2: posts the outcome of an upload or post to the page with its jsRequestId. */
public final class JsCallback extends Lambda implements Function1 {
    public final JsBridge bridge;
    public final int kind;
    public final String jsRequestId;

    public JsCallback(JsBridge bridge, int kind, String jsRequestId) {
        super(1);
        this.bridge = bridge;
        this.kind = kind;
        this.jsRequestId = jsRequestId;
    }

    @Override
    public final Object invoke(Object obj) {
        ErrorInfo info = (ErrorInfo) obj;
        try {
            // put declares the checked JSONException, which invoke cannot throw as it stands, so
            // it is wrapped in IllegalStateException below.
            JSONObject message = new JSONObject().put("jsRequestId", this.jsRequestId).put("code", info.code)
                    .put("data", info.body).put("error", info.error);
            this.bridge.activity.postMessage(message.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
