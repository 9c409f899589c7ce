// Stand-in for AndroidX's ActivityRecreator lifecycle callbacks; only has to compile.
package x;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class d_2 implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;

    public d_2(Activity activity) {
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
