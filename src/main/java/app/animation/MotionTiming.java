/*
 * Holds the start delay, duration, interpolator and repeat settings of one animated property in
 * plain mutable fields. equals and hashCode compare the interpolator only by its runtime class.
 * Two separate DecelerateInterpolator objects therefore make otherwise equal timings equal.
 * toString adds the identity hash, so two equal timings still print differently.
 */
package app.animation;

import android.animation.TimeInterpolator;

/** Timing of one animated property; interpolators compare by class. */
public final class MotionTiming {
    public long startDelay;
    public long duration;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MotionTiming)) {
            return false;
        }
        MotionTiming that = (MotionTiming) o;
        return startDelay == that.startDelay && duration == that.duration && repeatCount == that.repeatCount
                && repeatMode == that.repeatMode && interpolatorClass().equals(that.interpolatorClass());
    }

    /**
     * Maps a null interpolator to Void.class, so equals, hashCode and toString never call getClass
     * on null. Void cannot be instantiated, so a null interpolator matches only another null one.
     */
    private Class interpolatorClass() {
        return interpolator != null ? interpolator.getClass() : Void.class;
    }

    @Override
    public int hashCode() {
        // Uses the same five values as equals, with the interpolator's class in place of the
        // instance, so equal timings always get equal hash codes.
        int result = Long.hashCode(startDelay);
        result = 31 * result + Long.hashCode(duration);
        result = 31 * result + interpolatorClass().hashCode();
        result = 31 * result + repeatCount;
        return 31 * result + repeatMode;
    }

    @Override
    public String toString() {
        return "\n" + getClass().getName() + '{' + Integer.toHexString(System.identityHashCode(this))
                + " delay: " + startDelay + " duration: " + duration + " interpolator: " + interpolatorClass()
                + " repeatCount: " + repeatCount + " repeatMode: " + repeatMode + "}\n";
    }
}
