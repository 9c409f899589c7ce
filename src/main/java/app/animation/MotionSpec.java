/*
 * Turns an inflated animator resource into per-property motion data. loadFromResource inflates the
 * resource, then either flattens a top-level AnimatorSet to its direct children or wraps a single
 * animator in a list, and passes that list to fromAnimators. fromAnimators stores each
 * ObjectAnimator's data under its property name: the value holders go in propertyValues, and the
 * delay, duration, interpolator and repeat settings go as a MotionTiming in timings. Equality and
 * hashing look only at timings.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public final class MotionSpec {

    /**
     * Maps a property name to its MotionTiming; a later animator for the same property replaces
     * the earlier entry.
     */
    public final SimpleArrayMap timings = new SimpleArrayMap();
    /**
     * Maps a property name to the PropertyValuesHolder array taken from that property's animator,
     * with the same last-one-wins rule for repeated names.
     */
    public final SimpleArrayMap propertyValues = new SimpleArrayMap();

    public static MotionSpec loadFromResource(Context context, int id) {
        try {
            Animator objectAnimator = AnimatorInflater.loadAnimator(context, id);
            if (objectAnimator instanceof AnimatorSet) {
                AnimatorSet animatorSet = (AnimatorSet) objectAnimator;
                ArrayList<Animator> animatorList = animatorSet.getChildAnimations();
                return fromAnimators(animatorList);
            } else if (objectAnimator != null) {
                ArrayList<Animator> animatorList = new ArrayList<>();
                animatorList.add(objectAnimator);
                return fromAnimators(animatorList);
            } else {
                return null;
            }
        } catch (Exception e2) {
            Log.w(
                "MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e2);
            return null;
        }
    }

    public static MotionSpec fromAnimators(ArrayList<Animator> animatorList) {
        MotionSpec motionSpec = new MotionSpec();

        // An empty list yields a spec whose two maps are both empty.
        int size = animatorList.size();
        for (int i = 0; i < size; i++) {
            Animator anim = animatorList.get(i);
            if (!(anim instanceof ObjectAnimator)) {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + anim);
            }
            ObjectAnimator objectAnimator = (ObjectAnimator) anim;
            String propName = objectAnimator.getPropertyName();
            PropertyValuesHolder[] pvh = objectAnimator.getValues();
            motionSpec.propertyValues.put(propName, pvh);

            String propertyName = objectAnimator.getPropertyName();
            long startDelay = objectAnimator.getStartDelay();
            long duration = objectAnimator.getDuration();
            TimeInterpolator interpolator = objectAnimator.getInterpolator();
            // Null and accelerate-decelerate interpolators become the shared accelerate-decelerate
            // instance, plain accelerate and decelerate ones become their shared counterparts, and
            // any other interpolator type is kept as is.
            if (!(interpolator instanceof AccelerateDecelerateInterpolator)
                && interpolator != null) {
                if (interpolator instanceof AccelerateInterpolator) {
                    interpolator = Interpolators.ACCELERATE_INTERPOLATOR;
                } else if (interpolator instanceof DecelerateInterpolator) {
                    interpolator = Interpolators.DECELERATE_INTERPOLATOR;
                }
            } else {
                interpolator = Interpolators.ACCELERATE_DECELERATE_INTERPOLATOR;
            }

            MotionTiming motionTiming = new MotionTiming();
            motionTiming.repeatCount = 0;
            motionTiming.repeatMode = ValueAnimator.RESTART;
            motionTiming.startDelay = startDelay;
            motionTiming.duration = duration;
            motionTiming.interpolator = interpolator;
            motionTiming.repeatCount = objectAnimator.getRepeatCount();
            motionTiming.repeatMode = objectAnimator.getRepeatMode();
            motionSpec.timings.put(propertyName, motionTiming);
        }

        return motionSpec;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MotionSpec)) {
            return false;
        }

        MotionSpec that = (MotionSpec) o;
        // propertyValues is left out, so two specs with equal timings but different value holders
        // count as equal; hashCode below follows the same rule.
        return this.timings.equals(that.timings);
    }

    @Override
    public int hashCode() {
        return timings.hashCode();
    }

    @Override
    public String toString() {
        return "\n"
            + MotionSpec.class.getName()
            + '{'
            + Integer.toHexString(System.identityHashCode(this))
            + " timings: "
            + this.timings
            + "}\n";
    }
}
