// Stand-in for core-splashscreen's SplashScreen (below Android 12). Here the splash is the launch
// theme's window, held on screen by WaitForReadyListener until the page and the token step are done.
package startup;

import android.app.Activity;

public class LegacyStarter {
    public final int kind;
    public final Activity activity;

    public LegacyStarter(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void start() {
    }
}
