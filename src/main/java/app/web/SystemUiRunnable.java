/*
 * Runnable that either makes the activity full screen or recreates it, depending on mode. Mode 0
 * hides the status and navigation bars. Every other mode recreates the activity unless it is
 * finishing. From API 28 that is a plain recreate. Older levels first try a relaunch through
 * ActivityRecreator's reflected members and fall back to recreate when one is missing or a step
 * fails.
 */
package app.web;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.core.app.ActivityRecreator;
import androidx.core.app.LifecycleCheckCallbacks;
import androidx.core.app.RecreatorRunnable;

import java.lang.reflect.Method;

/** Runnable exécuté sur l'activité :
 *  mode 0 : masque les barres système,
 *  autre mode : recrée l'activité si elle n'est pas en cours de fermeture.
 */
public final class SystemUiRunnable implements Runnable {
    public final int mode;
    public final Activity activity;

    public SystemUiRunnable(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        switch (mode) {
            case 0:
                // From API 30 the window draws edge to edge and the insets controller hides both
                // bars, which reappear briefly on a swipe. With no controller, nothing is hidden.
                if (Build.VERSION.SDK_INT >= 30) {
                    Window window = activity.getWindow();
                    window.setDecorFitsSystemWindows(false);
                    WindowInsetsController insetsController = activity.getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                        insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                        return;
                    }
                    return;
                }
                // The layout flags lay content out as if the bars were gone, FULLSCREEN and
                // HIDE_NAVIGATION hide them, and IMMERSIVE keeps navigation hidden during touches
                // until the user swipes.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                return;
            default:
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        activity.recreate();
                        return;
                    } else {
                        // On API 26 and 27 the relaunch method must have been found. On every
                        // level below 28, at least one stop-method lookup must have succeeded, or
                        // the plain recreate below runs.
                        boolean isApi26Or27 = sdkInt == 26 || sdkInt == 27;
                        Method method = ActivityRecreator.requestRelaunchActivityMethod;
                        if ((!isApi26Or27 || method != null) && (ActivityRecreator.performStopActivity2ParamsMethod != null || ActivityRecreator.performStopActivity3ParamsMethod != null)) {
                            try {
                                // A null token or activity thread skips to the plain recreate.
                                Object token = ActivityRecreator.tokenField.get(activity);
                                if (token != null) {
                                    Object activityThread = ActivityRecreator.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        LifecycleCheckCallbacks lifecycleCallback = new LifecycleCheckCallbacks(activity);
                                        // The callback is registered and the mode 18 runnable is
                                        // posted before the relaunch. A post runs only after the
                                        // current main-thread work returns.
                                        application.registerActivityLifecycleCallbacks(lifecycleCallback);
                                        Handler handler = ActivityRecreator.mainHandler;
                                        handler.post(new RecreatorRunnable(lifecycleCallback, token, 18, false));
                                        try {
                                            // On 26 and 27 the relaunch is requested directly.
                                            // Below 26, recreate runs inside this guarded block.
                                            if (isApi26Or27) {
                                                method.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } catch (Throwable th) {
                                            // The mode 19 runnable is posted on failure as well as
                                            // success. The rethrown error is swallowed by the
                                            // outer catch, and recreate then runs below.
                                            handler.post(new RecreatorRunnable(application, lifecycleCallback, 19, false));
                                            throw th;
                                        }
                                        handler.post(new RecreatorRunnable(application, lifecycleCallback, 19, false));
                                        return;
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        activity.recreate();
                        return;
                    }
                }
                return;
        }
    }
}
