/*
 * Requests the camera permission on creation and names two actions: takePicture when the
 * permission is granted, onPermsNotGranted when it is not. When the capture request returns, it
 * sets its own result to an intent holding the starting intent's jsRequestId, plus photoName on
 * success, and then finishes.
 */
package eu.renravo.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.camera.ActivityAction;
import app.web.PermissionActivity;

/** Takes one photo with the device's camera app and returns its name with the jsRequestId. */
public final class CameraActivity extends PermissionActivity {
    public static int stateCode;
    public Uri photoUri;
    public String photoName;
    public int captureRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissionsCompat(new String[]{"android.permission.CAMERA"},
                new ActivityAction(0, this, CameraActivity.class, "takePicture", "takePicture()V", 0, 0),
                new ActivityAction(0, this, CameraActivity.class, "onPermsNotGranted", "onPermsNotGranted()V", 0, 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored, so only the capture request ends this
        // activity here.
        if (requestCode != this.captureRequestCode) {
            return;
        }
        // The jsRequestId is copied on both the success and the cancel path, so the caller can
        // always match the result to its page request.
        Intent result = new Intent().putExtra("jsRequestId", getIntent().getStringExtra("jsRequestId"));
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, result.putExtra("photoName", this.photoName));
        } else {
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
