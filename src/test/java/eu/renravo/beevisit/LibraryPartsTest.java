/*
 * Exercises library code under Robolectric: MotionSpec loading from framework animator resources,
 * ViewOffsetBehavior layout and top insets, and SwipeDismissBehavior through its ViewDragHelper's
 * DragCallback. Each test gets a fresh swipe, but field changes made within a test carry into its
 * later calls. Swipe cases lay a view out with swipeView, then drag and release it with release.
 */
package eu.renravo.beevisit;

import static app.animation.Interpolators.ACCELERATE_DECELERATE_INTERPOLATOR;
import static app.animation.Interpolators.ACCELERATE_INTERPOLATOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.animation.MotionSpec;
import app.animation.MotionTiming;
import app.behavior.ViewOffsetBehavior;
import app.behavior.ViewOffsetHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.WindowInsetsWrapper;

import drag.DragCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SwipeDismissBehavior swipe = new SwipeDismissBehavior();
    /**
     * Comes from the same behavior as swipe, so field changes on swipe steer these callbacks.
     */
    private final DragCallback callback = swipe.viewDragHelper.callback;

    /**
     * Resolves a framework animator by name in the android package and loads it as a MotionSpec.
     */
    private MotionSpec load(String frameworkAnimator) {
        return MotionSpec.loadFromResource(context, context.getResources().getIdentifier(frameworkAnimator, "animator", "android"));
    }

    private static List<Object> timing(MotionSpec spec, String property) {
        MotionTiming timing = (MotionTiming) spec.timings.get(property);
        return List.of(spec.timings.size(), timing.startDelay, timing.duration, timing.repeatCount, timing.repeatMode, timing.interpolator);
    }

    @Test
    public void motionSpecLoadsTimings() {
        assertEquals(List.of(1, 0L, 400L, 0, 1, ACCELERATE_INTERPOLATOR), timing(load("fade_in"), "alpha"));
        // a set: its two children
        assertEquals(List.of(2, 0L, 500L, 0, 1, ACCELERATE_DECELERATE_INTERPOLATOR), timing(load("leanback_setup_fragment_open_enter"), "x"));
        // An id that names no resource gives null and exactly one log entry under the MotionSpec
        // tag.
        assertNull(MotionSpec.loadFromResource(context, 0x7f0fffff));
        assertEquals(1, ShadowLog.getLogsForTag("MotionSpec").size());
        // A plain ValueAnimator has no property name, and fromAnimators is expected to reject it
        // with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> MotionSpec.fromAnimators(new ArrayList<Animator>(List.of(new ValueAnimator()))));
        // Equality is expected to hold for fade_in and fade_out, yet fail against
        // fragment_open_enter.
        assertEquals(load("fade_in"), load("fade_out"));
        assertNotEquals(load("fade_in"), load("fragment_open_enter"));
    }

    @Test
    public void viewOffsetBehaviorAndTopInset() {
        CoordinatorLayout parent = new CoordinatorLayout(context);
        View child = new View(context);
        parent.addView(child);
        ViewOffsetBehavior behavior = new ViewOffsetBehavior() { };
        // The CoordinatorLayout here places its child at the padding corner, so the child's left
        // becomes 20 and the helper records top 40 and left 20.
        parent.setPadding(20, 40, 0, 0);
        assertTrue(behavior.onLayoutChild(parent, child, 0));
        ViewOffsetHelper helper = behavior.viewOffsetHelper;
        assertEquals(List.of(20, 40, 20), List.of(child.getLeft(), helper.layoutTop, helper.layoutLeft));

        WindowInsetsWrapper insets = new WindowInsetsWrapper(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 0)).build());
        for (int height : new int[]{56, -2}) {
            child.setLayoutParams(new ViewGroup.LayoutParams(0, height));
            new ViewOffsetHelper(child, height, 8).onApplyInsets(child, insets);
            // Against the 24 px top inset, the fixed height 56 grows to 56 + 24 = 80 while
            // WRAP_CONTENT (-2) stays as it is; the top padding becomes 24 + 8 = 32 in both
            // rounds.
            assertEquals(List.of(height < 0 ? -2 : 80, 32), List.of(child.getLayoutParams().height, child.getPaddingTop()));
        }
    }

    /** A view 100 wide at left 10. */
    private View swipeView() {
        // Builds a fresh activity on each call; idling the looper below runs layout, so left
        // already reads 10 before any swipe.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(100, 50);
        params.leftMargin = 10;
        activity.setContentView(view, params);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /**
     * Captures with pointer 1, drags by dx, releases at the given horizontal velocity, then idles
     * the looper so the settle ends before left and visibility are read.
     */
    private List<Integer> release(View view, int dx, float xVelocity) {
        swipe.viewDragHelper.captureChildView(view, 1);
        view.offsetLeftAndRight(dx);
        callback.onViewReleased(view, xVelocity, 0);
        ShadowLooper.idleMainLooper();
        return List.of(view.getLeft(), view.getVisibility());
    }

    @Test
    public void swipeDismissesPastHalfOrOnFling() {
        View view = swipeView();
        // Dismissal needs half the width: 49 of 100 snaps back to 10, while 50 slides to 10 + 100
        // = 110 and hides the view.
        assertEquals(List.of(10, View.VISIBLE), release(view, 49, 0));
        assertEquals(List.of(110, View.GONE), release(view, 50, 0));
        assertEquals(List.of(110, View.GONE), release(swipeView(), 100, 0)); // already where it settles
        // Direction 0 snaps a leftward -1000 fling from left 30 back; direction 1 lets the same
        // fling dismiss to 10 - 100 = -90.
        swipe.swipeDirection = 0;
        view = swipeView();
        assertEquals(List.of(10, View.VISIBLE), release(view, 20, -1000));
        swipe.swipeDirection = 1;
        assertEquals(List.of(-90, View.GONE), release(view, 20, -1000));
    }

    @Test
    public void captureClampAndAlpha() {
        // An RTL layout direction takes effect only when the app declares RTL support.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        View view = swipeView();
        callback.onViewCaptured(view, 1);
        // Pointer 2 is refused while pointer 1 holds the capture, and accepted after the release
        // below.
        List<Object> got = new ArrayList<>(List.of(callback.tryCaptureView(view, 2), callback.tryCaptureView(view, 1)));
        for (int direction : new int[]{View.LAYOUT_DIRECTION_LTR, View.LAYOUT_DIRECTION_RTL}) {
            view.setLayoutDirection(direction);
            // Per the expected list, in LTR direction 0 allows only rightward moves (10..110), 1
            // only leftward (-90..10) and 2 both; RTL swaps 0 and 1.
            for (swipe.swipeDirection = 0; swipe.swipeDirection < 3; swipe.swipeDirection++) {
                got.add(callback.clampViewPositionHorizontal(view, -500) + ".." + callback.clampViewPositionHorizontal(view, 500));
            }
        }
        swipe.alphaStartSwipeDistance = 0.25f;
        // The fade starts 0.25 × 100 = 25 px from left 10 and fits reaching 0 at 50 px: 35 is 25
        // away, giving 1; 40 and -20 are 30 away, giving 1 - 5/25 = 0.8; 60 is 50 away, giving 0.
        for (int left : new int[]{35, 40, -20, 60}) {
            callback.onViewPositionChanged(view, left, 0);
            got.add(view.getAlpha());
        }
        callback.onViewReleased(view, 0, 0);
        got.add(callback.tryCaptureView(view, 2));
        assertEquals(List.of(false, true, "10..110", "-90..10", "-90..110", "-90..10", "10..110", "-90..110", 1f, .8f, .8f, 0f, true), got);
    }
}
