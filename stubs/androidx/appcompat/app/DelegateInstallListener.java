// Stand-in for AppCompat's context-available listener: the stand-in has no delegate to install.
package androidx.appcompat.app;

import android.app.Activity;

public final class DelegateInstallListener implements Runnable {
    public final Activity activity;

    public DelegateInstallListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
