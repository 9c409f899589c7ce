// Stand-in for AndroidX's ActivityRecreator lifecycle callbacks; only has to compile.
package androidx.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Callbacks do nothing; AndroidX's note when the watched activity starts or is destroyed.
 */
public final class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;

    public LifecycleCheckCallbacks(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreated(Activity a, Bundle b) {
    }

    public void onActivityStarted(Activity a) {
    }

    public void onActivityResumed(Activity a) {
    }

    public void onActivityPaused(Activity a) {
    }

    public void onActivityStopped(Activity a) {
    }

    public void onActivitySaveInstanceState(Activity a, Bundle b) {
    }

    public void onActivityDestroyed(Activity a) {
    }
}
