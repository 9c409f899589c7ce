// Stand-in for AndroidX's WindowCompat / WindowInsetsControllerCompat.
package K;

import android.view.Window;
import android.view.WindowInsetsController;

public final class c {
    public static void c(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void d(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
