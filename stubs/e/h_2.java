// Stand-in for AppCompat's context-available listener: the stand-in has no delegate to install.
package e;

import android.app.Activity;

public final class h_2 implements Runnable {
    public final Activity activity;

    public h_2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
