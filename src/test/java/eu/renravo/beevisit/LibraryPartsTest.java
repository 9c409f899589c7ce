package eu.renravo.beevisit;

import static app.animation.Interpolators.*;
import static org.junit.Assert.*;

import android.app.*;
import android.view.*;
import app.animation.*;
import app.behavior.*;
import com.google.android.material.behavior.SwipeDismissBehavior;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final SwipeDismissBehavior swipe = new SwipeDismissBehavior();
    private final drag.DragCallback drag = swipe.viewDragHelper.callback;

    private MotionSpec load(String n) {
        return MotionSpec.loadFromResource(ctx, ctx.getResources().getIdentifier(n, "animator", "android"));
    }

    private static List<Object> timing(MotionSpec s, String p) {
        var t = (MotionTiming) s.timings.get(p);
        return List.of(s.timings.size(), t.startDelay, t.duration, t.repeatCount, t.repeatMode, t.interpolator);
    }

    @Test
    public void motionSpecLoadsTimings() {
        assertEquals(List.of(1, 0L, 400L, 0, 1, ACCELERATE_INTERPOLATOR), timing(load("fade_in"), "alpha"));
        assertEquals(List.of(2, 0L, 500L, 0, 1, ACCELERATE_DECELERATE_INTERPOLATOR), timing(load("leanback_setup_fragment_open_enter"), "x"));
        assertNull(MotionSpec.loadFromResource(ctx, 0x7f0fffff));
        assertEquals(1, ShadowLog.getLogsForTag("MotionSpec").size());
        assertThrows(IllegalArgumentException.class, () -> MotionSpec.fromAnimators(new ArrayList<>(List.of(new android.animation.ValueAnimator()))));
        assertEquals(load("fade_in"), load("fade_out"));
        assertNotEquals(load("fade_in"), load("fragment_open_enter"));
    }

    @Test
    public void viewOffsetBehaviorAndTopInset() {
        var parent = new androidx.coordinatorlayout.widget.CoordinatorLayout(ctx);
        View v = new View(ctx);
        parent.addView(v);
        var behavior = new ViewOffsetBehavior() {};
        parent.setPadding(20, 40, 0, 0);
        assertTrue(behavior.onLayoutChild(parent, v, 0));
        var h = behavior.viewOffsetHelper;
        assertEquals(List.of(20, 40, 20), List.of(v.getLeft(), h.layoutTop, h.layoutLeft));

        var insets = new compat.WindowInsetsWrapper(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), android.graphics.Insets.of(0, 24, 0, 0)).build());
        for (int height : new int[]{56, -2}) {
            v.setLayoutParams(new ViewGroup.LayoutParams(0, height));
            new ViewOffsetHelper(v, height, 8).onApplyInsets(v, insets);
            assertEquals(List.of(height < 0 ? -2 : 80, 32), List.of(v.getLayoutParams().height, v.getPaddingTop()));
        }
    }

    private View swipeView() {
        var activity = Robolectric.buildActivity(Activity.class).setup().get();
        View v = new View(activity);
        var params = new ViewGroup.MarginLayoutParams(100, 50);
        params.leftMargin = 10;
        activity.setContentView(v, params);
        ShadowLooper.idleMainLooper();
        return v;
    }

    private List<Integer> release(View v, int dx, float vx) {
        swipe.viewDragHelper.captureChildView(v, 1);
        v.offsetLeftAndRight(dx);
        drag.onViewReleased(v, vx, 0);
        ShadowLooper.idleMainLooper();
        return List.of(v.getLeft(), v.getVisibility());
    }

    @Test
    public void swipeDismissesPastHalfOrOnFling() {
        View v = swipeView();
        assertEquals(List.of(10, View.VISIBLE), release(v, 49, 0));
        assertEquals(List.of(110, View.GONE), release(v, 50, 0));
        swipe.swipeDirection = 0;
        v = swipeView();
        assertEquals(List.of(10, View.VISIBLE), release(v, 20, -1000));
        swipe.swipeDirection = 1;
        assertEquals(List.of(-90, View.GONE), release(v, 20, -1000));
    }

    @Test
    public void captureClampAndAlpha() {
        ctx.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL;
        View v = swipeView();
        drag.onViewCaptured(v, 1);
        var got = new ArrayList<Object>(List.of(drag.tryCaptureView(v, 2), drag.tryCaptureView(v, 1)));
        for (int rtl : new int[]{0, 1}) {
            v.setLayoutDirection(rtl);
            for (swipe.swipeDirection = 0; swipe.swipeDirection < 3; swipe.swipeDirection++) {
                got.add(drag.clampViewPositionHorizontal(v, -500) + ".." + drag.clampViewPositionHorizontal(v, 500));
            }
        }
        swipe.alphaStartSwipeDistance = 0.25f;
        for (int left : new int[]{35, 40, -20, 60}) {
            drag.onViewPositionChanged(v, left, 0);
            got.add(v.getAlpha());
        }
        drag.onViewReleased(v, 0, 0);
        got.add(drag.tryCaptureView(v, 2));
        assertEquals(List.of(false, true, "10..110", "-90..10", "-90..110", "-90..10", "10..110", "-90..110", 1f, .8f, .8f, 0f, true), got);
    }
}
