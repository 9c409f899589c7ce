/*
 * Exposes a shoot method to WebView JavaScript that starts CameraActivity with the caller's
 * request ID, through an activity-result launcher registered when the bridge is built.
 */
package app.camera;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.StartActivityForResult;

import callbacks.ResultCallback;

import eu.renravo.beevisit.MainActivity;
import eu.renravo.camera.CameraActivity;

public final class CameraJsBridge {

    public final MainActivity activity;
    public final ActivityResultLauncher launcher;

    public CameraJsBridge(MainActivity activity) {
        this.activity = activity;
        // registerForActivityResult has to run before the activity is started, so the bridge must
        // be constructed early in the activity's lifecycle.
        this.launcher = activity.registerForActivityResult(new StartActivityForResult(2), new ResultCallback(7, this));
    }

    /**
     * JavaScript calls arrive here on a WebView thread, not the main thread.
     */
    @JavascriptInterface // mandatory
    public final void shoot(String jsRequestId) {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("jsRequestId", jsRequestId);
        this.launcher.launch(intent);
    }
}
