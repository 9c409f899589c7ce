/*
 * Runs the camera round trip. The page's webapp_camera bridge starts CameraActivity for a result,
 * CameraActivity asks a registered camera app for a photo, and its result returns to MainActivity,
 * which posts a JSON message to the page. The tests check the posted URL, that MainActivity's web
 * client serves the photo's bytes at that URL and empty data for an unknown photo, the canceled
 * answer, and a denied permission.
 */
package eu.renravo.beevisit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import app.camera.CameraJsBridge;

import eu.renravo.camera.CameraActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraTest extends AppTestSupport {
    /**
     * Takes the intent MainActivity started for a result and builds CameraActivity from it, so the
     * jsRequestId extra reaches the activity. setup runs onCreate and therefore the permission
     * request.
     */
    private static CameraActivity shoot(MainActivity main, String jsRequestId) {
        ((CameraJsBridge) shadowOf(main.getWebView()).getJavascriptInterface("webapp_camera")).shoot(jsRequestId);
        return Robolectric.buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The camera app answers (unless null), CameraActivity's result goes back to MainActivity: the page's message. */
    private static String answer(MainActivity main, CameraActivity camera, Integer cameraAppResult) {
        if (cameraAppResult != null) {
            // Feeds the camera app's result code to CameraActivity's onActivityResult: -1 is
            // RESULT_OK and 0 is RESULT_CANCELED. Passing null skips this for cases where no
            // camera app was started.
            shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, cameraAppResult, null);
        }
        assertTrue(camera.isFinishing());
        // Passing camera.getIntent() lets the shadow match MainActivity's original request and
        // deliver CameraActivity's result code and intent to it.
        shadowOf(main).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // JSONObject escapes / as \/, so this undoes the escape to compare plain URLs.
        return lastMessage(main).replace("\\/", "/");
    }

    @Test
    public void shootPostsUrlServingThePhotoOrCanceled() throws Exception {
        // Registers a media provider under the media authority, so the photo entry can be inserted
        // and opened for writing.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        MainActivity main = launch();
        // Granting the permission before shooting makes the permission request call takePicture.
        shadowOf(main.getApplication()).grantPermissions("android.permission.CAMERA");
        ComponentName cameraApp = new ComponentName("cam", "cam.Shoot");
        IntentFilter filter = new IntentFilter("android.media.action.IMAGE_CAPTURE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // An activity with an IMAGE_CAPTURE filter in the default category gives the capture
        // intent a target to resolve.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(cameraApp, filter);

        CameraActivity camera = shoot(main, "r1");
        Uri photo = shadowOf(camera).peekNextStartedActivityForResult().intent.getParcelableExtra("output", Uri.class);
        // The first insert must create a JPEG entry under DCIM before the camera app runs.
        assertEquals("mime_type=image/jpeg relative_path=DCIM",
                shadowOf(main.getContentResolver()).getInsertStatements().get(0).getContentValues().toString());
        try (FileOutputStream out = new FileOutputStream(main.getContentResolver().openFileDescriptor(photo, "w").getFileDescriptor())) {
            out.write(new byte[]{1, 2, 3}); // the camera app saves the photo
        }
        String url = LOCAL + photo.toString().substring("content://".length());
        assertEquals("window.postMessage({\"jsRequestId\":\"r1\",\"data\":\"" + url + "\"}, \"*\")", answer(main, camera, -1));
        // The web client must answer this URL with the JPEG type and exactly the three bytes
        // written above.
        WebResourceResponse served = main.webClient.shouldInterceptRequest(null, request(url));
        assertEquals("image/jpeg", served.getMimeType());
        assertArrayEquals(new byte[]{1, 2, 3}, served.getData().readAllBytes());
        // An id with no stored photo yields a response whose data is empty rather than an error.
        served = main.webClient.shouldInterceptRequest(null, request(LOCAL + "media/external/images/media/999"));
        assertEquals(0, served.getData().readAllBytes().length); // no such photo

        // A second shot answered with 0 posts canceled under its own request id r2.
        assertEquals("window.postMessage({\"jsRequestId\":\"r2\",\"data\":\"canceled\"}, \"*\")", answer(main, shoot(main, "r2"), 0));
    }

    @Test
    public void deniedPermissionSaysMissingAndFinishes() {
        MainActivity main = launch();
        CameraActivity camera = shoot(main, "r1");
        // No permission was granted here, so the answer -1 denies it. CameraActivity then shows
        // the toast and finishes without starting a camera app, which is why answer gets null.
        camera.onRequestPermissionsResult(shadowOf(camera).getLastRequestedPermission().requestCode,
                new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertEquals("Required permission is missing", ShadowToast.getTextOfLatestToast());
        assertTrue(answer(main, camera, null).contains("\"data\":\"canceled\""));
    }
}
