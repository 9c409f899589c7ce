// Stand-in for core-splashscreen's SplashScreen on Android 12 and up; see LegacyStarter.
package splash;

import android.app.Activity;

import startup.LegacyStarter;

public final class ApiStarter extends LegacyStarter {
    public ApiStarter(Activity activity) {
        super(0, activity);
    }
}
