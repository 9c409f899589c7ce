/*
 * Base activity for permission requests with callbacks, plus package version and preference
 * helpers. requestPermissionsCompat runs the granted callback at once when nothing is missing.
 * Otherwise it stores both callbacks in the PermissionHelper under a new request code and asks the
 * system. onRequestPermissionsResult later picks the granted or denied callback for that code,
 * removes both, and runs the chosen one. The helper is created lazily by whichever of the two
 * methods runs first.
 */
package app.web;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import eu.renravo.beevisit.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.DelegateInstallListener;
import androidx.appcompat.app.DelegateStateProvider;

import permissions.PermissionHelper;

public abstract class PermissionActivity extends AppCompatActivity {
    /**
     * Holds the request counter and the two maps from request code to callback.
     */
    public PermissionHelper permissionHelper;

    public PermissionActivity() {
        this.savedStateRegistryController.savedStateRegistry.registerSavedStateProvider("androidx:appcompat", new DelegateStateProvider(this));
        addOnContextAvailableListener(new DelegateInstallListener(this));
    }

    public static PackageInfo getPackageInfo(MainActivity activity) {
        try {
            // From API 33 the overload taking PackageInfoFlags is used; older levels pass int
            // flags. Zero asks for no extra data.
            if (Build.VERSION.SDK_INT >= 33) {
                PackageManager packageManager = activity.getPackageManager();
                String packageName = activity.getPackageName();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
                return packageInfo;
            }
            PackageInfo packageInfo2 = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return packageInfo2;
        } catch (Throwable th) {
            // NameNotFoundException is rethrown unchanged, as an undeclared exception.
            rethrowUnchecked(th);
            throw null;
        }
    }

    public static int getVersionCode(MainActivity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            // getLongVersionCode puts versionCodeMajor in its high 32 bits. The int cast keeps the
            // low 32, the plain versionCode.
            return (int) getPackageInfo(activity).getLongVersionCode();
        }
        return getPackageInfo(activity).versionCode;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.permissionHelper == null) {
            this.permissionHelper = new PermissionHelper(this);
        }
        PermissionHelper permissionHelper = this.permissionHelper;
        LinkedHashMap grantedCallbacks = (LinkedHashMap) permissionHelper.grantedCallbacks;
        // Codes with no stored callbacks, such as those from other requesters, are ignored.
        if (grantedCallbacks.containsKey(requestCode)) {
            int length = grantResults.length;
            // An empty result array, as when the request is interrupted, counts as denied.
            // Otherwise one non-granted entry is enough: [GRANTED, DENIED] stops at index 1 and
            // picks the denied callback.
            boolean granted = length > 0;
            boolean allGranted = true;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
                index++;
            }
            LinkedHashMap deniedCallbacks = (LinkedHashMap) permissionHelper.deniedCallbacks;
            if (!allGranted) {
                granted = false;
            }
            Integer requestKey = Integer.valueOf(requestCode);
            Function0 callback = (Function0) (granted ? grantedCallbacks.get(requestKey) : deniedCallbacks.get(requestKey));
            // Both entries are removed, so each code's callbacks fire at most once. A repeated
            // result for the same code is ignored.
            grantedCallbacks.remove(Integer.valueOf(requestCode));
            deniedCallbacks.remove(Integer.valueOf(requestCode));
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    public final void requestPermissionsCompat(String[] permissions, Function0 grantedCallback, Function0 deniedCallback) {
        if (this.permissionHelper == null) {
            this.permissionHelper = new PermissionHelper(this);
        }
        PermissionHelper permissionHelper = this.permissionHelper;
        ArrayList missingPermissions = new ArrayList();
        // Only permissions not yet granted are collected. The array conversion below only tests
        // the count.
        for (String permission : permissions) {
            PermissionActivity permissionActivity = (PermissionActivity) permissionHelper.activity;
            if (permissionActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (((String[]) missingPermissions.toArray(new String[0])).length == 0) {
            // Runs synchronously before returning and stores nothing.
            grantedCallback.invoke();
            return;
        }
        // Incremented before storing, so each pending request gets a code distinct from earlier
        // ones.
        permissionHelper.requestCode++;
        ((LinkedHashMap) permissionHelper.grantedCallbacks).put(Integer.valueOf(permissionHelper.requestCode), grantedCallback);
        ((LinkedHashMap) permissionHelper.deniedCallbacks).put(Integer.valueOf(permissionHelper.requestCode), deniedCallback);
        PermissionActivity hostActivity = (PermissionActivity) permissionHelper.activity;
        // The full list is requested, including permissions already granted.
        hostActivity.requestPermissions(permissions, permissionHelper.requestCode);
    }

    /** Enregistrement des préférences. */
    public final void savePref(String prefName, String prefValue) {
        // Stored in the private "BASEPREF" file. commit writes synchronously on the calling
        // thread, and its success flag is ignored.
        SharedPreferences.Editor editor = getSharedPreferences("BASEPREF", MODE_PRIVATE).edit();
        editor.putString(prefName, prefValue);
        editor.commit();
    }

    // Relance une exception vérifiée sans avoir à la déclarer.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so checked exceptions pass through without being declared.
        throw (T) thrown;
    }
}
