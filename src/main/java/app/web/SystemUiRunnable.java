package app.web;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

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
                if (Build.VERSION.SDK_INT >= 30) {
                    Window window = activity.getWindow();
                    K.c.c(window);
                    WindowInsetsController insetsController = activity.getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                        K.c.d(insetsController);
                        return;
                    }
                    return;
                }
                activity.getWindow().getDecorView().setSystemUiVisibility(3846);
                return;
            default:
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        Class loadedClass = x.e_2.a;
                        activity.recreate();
                        return;
                    } else {
                        Class loadedClass = x.e_2.a;
                        boolean isApi26Or27 = sdkInt == 26 || sdkInt == 27;
                        Method method = x.e_2.f;
                        if ((!isApi26Or27 || method != null) && (x.e_2.e != null || x.e_2.d != null)) {
                            try {
                                Object firstArgument = x.e_2.c.get(activity);
                                if (firstArgument != null) {
                                    Object invokeTarget = x.e_2.b.get(activity);
                                    if (invokeTarget != null) {
                                        Application application = activity.getApplication();
                                        x.d_2 lifecycleCallback = new x.d_2(activity);
                                        application.registerActivityLifecycleCallbacks(lifecycleCallback);
                                        Handler handler = x.e_2.g;
                                        handler.post(new B2.g(lifecycleCallback, firstArgument, 18, false));
                                        try {
                                            if (isApi26Or27) {
                                                method.invoke(invokeTarget, firstArgument, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } catch (Throwable th) {
                                            handler.post(new B2.g(application, lifecycleCallback, 19, false));
                                            throw th;
                                        }
                                        handler.post(new B2.g(application, lifecycleCallback, 19, false));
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
