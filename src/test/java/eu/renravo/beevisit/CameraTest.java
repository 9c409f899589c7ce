package eu.renravo.beevisit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import app.camera.CameraJsBridge;
import eu.renravo.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.FakeMediaProvider;

@RunWith(RobolectricTestRunner.class)
public class CameraTest extends AppTestSupport {
    static final String BASE = "https://beevisit.vendor.example/", LOCAL = "https://www.vendor.example/LOCALFILE/";

    // MainActivity on BASE (offline) with this web history
    static MainActivity launch(String... history) {
        var a = start(BASE, null).get();
        for (String url : history) shadowOf(a.getWebView()).pushEntryToHistory(url);
        return a;
    }

    private static CameraActivity shoot(MainActivity main, String id) {
        ((CameraJsBridge) shadowOf(main.getWebView()).getJavascriptInterface("webapp_camera")).shoot(id);
        return Robolectric.buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    private static String answer(MainActivity main, CameraActivity camera, Integer cameraApp) {
        if (cameraApp != null)
            shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, cameraApp, null);
        assertTrue(camera.isFinishing());
        shadowOf(main).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return lastMessage(main).replace("\\/", "/");
    }

    static WebResourceRequest request(String url) {
        return (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(Uri.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : false);
    }

    @Test
    public void shootPostsUrlServingThePhotoOrCanceled() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        var main = launch();
        shadowOf(main.getApplication()).grantPermissions("android.permission.CAMERA");
        var app = new ComponentName("cam", "cam.Shoot");
        var filter = new IntentFilter("android.media.action.IMAGE_CAPTURE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, filter);

        var camera = shoot(main, "r1");
        Uri photo = shadowOf(camera).peekNextStartedActivityForResult().intent.getParcelableExtra("output", Uri.class);
        assertEquals("mime_type=image/jpeg relative_path=DCIM", shadowOf(main.getContentResolver()).getInsertStatements().get(0).getContentValues().toString());
        try (var out = new java.io.FileOutputStream(main.getContentResolver().openFileDescriptor(photo, "w").getFileDescriptor())) {
            out.write(new byte[]{1, 2, 3}); // the camera app saves the photo
        }
        var url = LOCAL + photo.toString().substring(10);
        assertEquals("window.postMessage({\"jsRequestId\":\"r1\",\"data\":\"" + url + "\"}, \"*\")", answer(main, camera, -1));
        var served = main.webClient.shouldInterceptRequest(null, request(url));
        assertEquals("image/jpeg", served.getMimeType());
        assertArrayEquals(new byte[]{1, 2, 3}, served.getData().readAllBytes());

        assertEquals("window.postMessage({\"jsRequestId\":\"r2\",\"data\":\"canceled\"}, \"*\")", answer(main, shoot(main, "r2"), 0));
    }

    @Test
    public void deniedPermissionSaysMissingAndFinishes() {
        var main = launch();
        var camera = shoot(main, "r1");
        camera.onRequestPermissionsResult(shadowOf(camera).getLastRequestedPermission().requestCode,
                new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertEquals("Required permission is missing", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(answer(main, camera, null).contains("\"data\":\"canceled\""));
    }
}
