/*
 * Holds one shared instance each of the accelerate, decelerate and accelerate-then-decelerate time
 * interpolators. Every caller that reads these static fields gets the same object rather than a
 * new one.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/** Shared interpolator instances for MotionSpec. */
public final class Interpolators {
    public static final TimeInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    public static final TimeInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
}
