/*
 * Kotlin function reference whose invoke runs one of several bodies, chosen by kind, and each body
 * casts the bound receiver to the type it expects. Kinds 0 and 1 act on the camera activity: kind
 * 0 prepares a photo location and launches a capture, and kind 1 reports a missing permission and
 * closes the activity. Kinds 2 and 3 refresh the back-press dispatcher, kind 4 starts an
 * asynchronous in-app purchase query, and any other value shows a download hint on the main
 * activity. Exceptions thrown inside are rethrown unchecked to the caller.
 */
package app.camera;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;

import app.billing.BillingManager;

import billingclient.BillingClientCore;
import billingclient.BillingOutcome;
import billingclient.BillingResults;
import billingclient.QueryTask;

import com.google.android.gms.internal.play_billing.BillingLogger;
import com.google.android.gms.internal.play_billing.PurchaseLists;

import eu.renravo.beevisit.MainActivity;
import eu.renravo.camera.CameraActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.text.StringsKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import purchases.PurchasesCallback;

import tasks.TimeoutTask;


public final class ActivityAction extends FunctionReferenceImpl implements Function0 {
    public final int kind;

    /**
     * The first six arguments go to FunctionReferenceImpl; kind is the extra selector that invoke
     * reads, and the receiver passed here must match the cast for that kind, or invoke throws
     * ClassCastException.
     */
    public ActivityAction(int count, Object receiver, Class ownerClass, String name, String signature, int flags, int kind) {
        super(count, receiver, ownerClass, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    CameraActivity cameraActivity = (CameraActivity) this.receiver;
                    int state = CameraActivity.stateCode;
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                    // If no installed app can handle the capture intent, nothing is prepared or
                    // launched and the call just returns.
                    if (intent.resolveActivity(cameraActivity.getPackageManager()) != null) {

                        // From Android 10 onward the target is a new MediaStore row under DCIM;
                        // older versions use a temp file in the app's own external Pictures
                        // directory.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                            // TAKE PICTURE
                            // Create ContentValues to store metadata for the image
                            ContentValues values = new ContentValues(2);
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                            // Insert the ContentValues into the MediaStore
                            cameraActivity.photoUri = cameraActivity
                                .getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            if (cameraActivity.photoUri != null) {
                                String fileUrl = cameraActivity.photoUri.toString();
                                cameraActivity.photoName =
                                    StringsKt.replace(fileUrl, "content://", "", false);
                            }
                        } else {
                            // Create the file where the photo should go
                            final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            final String timeStamp = fmt.format(new Date());

                            File takePicturesDir =
                                cameraActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            // A missing external files directory aborts with an exception that
                            // reaches the caller through the catch below.
                            if (takePicturesDir == null) {
                                throw new Exception("Could not get directory Environment.DIRECTORY_DCIM");
                            } else {
                                // createTempFile inserts a generated number between prefix and
                                // suffix, giving names of the form JPEG_yyyyMMdd_HHmmss_ followed
                                // by digits and .jpg.
                                File photoFile = File.createTempFile("JPEG_" + timeStamp + '_', ".jpg", takePicturesDir);
                                cameraActivity.photoUri = Uri.fromFile(photoFile);
                                if (cameraActivity.photoUri != null) {
                                    cameraActivity.photoName = photoFile.getName();
                                }
                            }
                        }

                        // "output" is the MediaStore extra that tells the camera app where to
                        // write the full-size image.
                        intent.putExtra("output", cameraActivity.photoUri);
                        // The result is delivered to the activity under captureRequestCode, and
                        // photoUri and photoName are already set before the launch.
                        cameraActivity.startActivityForResult(intent, cameraActivity.captureRequestCode);
                    }
                    return Unit.INSTANCE;
                case 1:
                    CameraActivity cameraActivity2 = (CameraActivity) this.receiver;
                    // The activity closes after the message.
                    Toast.makeText(cameraActivity2, "Required permission is missing", Toast.LENGTH_LONG).show();
                    cameraActivity2.finish();
                    return Unit.INSTANCE;
                // Kinds 2 and 3 run the same refresh of which back-press callbacks are enabled.
                case 2:
                    ((OnBackPressedDispatcher) this.receiver).updateEnabledCallbacks();
                    return Unit.INSTANCE;
                case 3:
                    ((OnBackPressedDispatcher) this.receiver).updateEnabledCallbacks();
                    return Unit.INSTANCE;
                case 4:
                    BillingManager billingManager = (BillingManager) this.receiver;
                    PurchasesCallback purchasesCallback = new PurchasesCallback(20);
                    BillingClientCore billingClient = billingManager.billingClient;
                    // A client that is not connected gets NOT_CONNECTED with an empty purchase
                    // list at once, and no query starts.
                    if (!billingClient.isReady()) {
                        BillingOutcome notConnected = BillingResults.NOT_CONNECTED;
                        billingClient.logResult(2, 9, notConnected);
                        purchasesCallback.onResult(notConnected, PurchaseLists.EMPTY);
                    } else if (TextUtils.isEmpty("inapp")) {
                        BillingLogger.warn("BillingClient", "Please provide a valid product type.");
                        BillingOutcome invalidType = BillingResults.INVALID_PRODUCT_TYPE;
                        billingClient.logResult(50, 9, invalidType);
                        purchasesCallback.onResult(invalidType, PurchaseLists.EMPTY);
                    } else if (BillingClientCore.executeAsync(new QueryTask(billingClient, purchasesCallback), 30000L, new TimeoutTask(billingClient, purchasesCallback), Looper.myLooper() == null ? billingClient.mainHandler : new Handler(Looper.myLooper()), billingClient.backgroundExecutor()) == null) {
                        BillingOutcome failure = billingClient.failedResult();
                        billingClient.logResult(25, 9, failure);
                        purchasesCallback.onResult(failure, PurchaseLists.EMPTY);
                    }
                    return Unit.INSTANCE;
                default:
                    MainActivity mainActivity = (MainActivity) this.receiver;
                    Toast.makeText(mainActivity, "Please allow download, then try again", Toast.LENGTH_LONG).show();
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as the IOException from createTempFile, pass through here
            // without being declared, because invoke cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
