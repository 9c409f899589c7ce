/*
 * Drag-helper callbacks for SwipeDismissBehavior that move a captured view horizontally, fade it
 * as it moves, and on release settle it back at its start or one full width off to one side.
 * initialLeft is recorded at capture and is the reference point for fading, clamping and settling.
 * activePointerId restricts capture to a single pointer until release resets it to -1. A
 * SettleRunnable finishes the settle and receives the dismiss decision; vertical position never
 * changes.
 */
package ui.swipe;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import drag.DragCallback;

import support.SettleRunnable;

public final class SwipeDismissDragCallback extends DragCallback {
    public final SwipeDismissBehavior behavior;
    public int activePointerId;
    /**
     * The view's left edge at capture time.
     */
    public int initialLeft;

    public SwipeDismissDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        int capturedId = this.activePointerId;
        // Capture is allowed when no pointer holds the view or the same pointer asks again, and
        // only if the behavior accepts this view.
        return (capturedId == -1 || capturedId == pointerId) && this.behavior.canSwipeDismissView(child);
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View child, int activePointerId) {
        this.activePointerId = activePointerId;
        this.initialLeft = child.getLeft();
        ViewParent parent = child.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // The flag is true only while the parent handles the request.
            swipeDismissBehavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int dx) {
        float width = child.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        float alphaStart = swipeDismissBehavior.alphaStartSwipeDistance;
        float alphaEnd = swipeDismissBehavior.alphaEndSwipeDistance;
        // Example: width 200, alphaStart 0.1, alphaEnd 0.6. Up to 20 px the alpha is 1 and from
        // 120 px it is 0; at 70 px it is 1 - (70-20)/(120-20) = 0.5.
        float abs = Math.abs(left - this.initialLeft);
        if (abs <= width * alphaStart) {
            child.setAlpha(1.0f);
        } else if (abs >= width * alphaEnd) {
            child.setAlpha(0.0f);
        } else {
            child.setAlpha(Math.min(Math.max(0.0f, 1.0f - (abs - (width * alphaStart)) / ((alphaEnd * width) - (width * alphaStart))), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        // Releasing frees capture for any pointer.
        this.activePointerId = -1;
        int width = child.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        boolean dismiss = true;
        int targetLeft;
        // Decide whether the release dismisses the view and where it settles.
        settle:
        {
            // A fling is checked against swipeDirection. Value 2 accepts any direction; 0 accepts
            // rightward in LTR and leftward in RTL; 1 accepts the opposite; any other value
            // rejects every fling.
            if (xvel != 0.0f) {
                boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                int swipeDirection = swipeDismissBehavior.swipeDirection;
                if (swipeDirection != 2 && (swipeDirection == 0 ? isRtl ? !(xvel < 0.0f) : !(xvel > 0.0f)
                        : swipeDirection != 1 || (isRtl ? !(xvel > 0.0f) : !(xvel < 0.0f)))) {
                    targetLeft = this.initialLeft;
                    dismiss = false;
                    break settle;
                }
            } else {
                // Without velocity the view dismisses only after moving at least half its width;
                // with width 200, a move of 99 px returns it to its start.
                int distance = child.getLeft() - this.initialLeft;
                int threshold = Math.round(child.getWidth() * 0.5f);
                if (Math.abs(distance) < threshold) {
                    targetLeft = this.initialLeft;
                    dismiss = false;
                    break settle;
                }
            }
            // A leftward fling goes one width left. Otherwise the side matches the view's offset:
            // at or right of its start it goes right, else left.
            if (!(xvel < 0.0f)) {
                int left = child.getLeft();
                int startLeft = this.initialLeft;
                if (left >= startLeft) {
                    targetLeft = startLeft + width;
                } else {
                    targetLeft = this.initialLeft - width;
                }
            } else {
                targetLeft = this.initialLeft - width;
            }
        }
        // True while the helper still has to move the view, so the posted runnable carries the
        // settle on over later frames.
        if (swipeDismissBehavior.viewDragHelper.settleCapturedViewAt(targetLeft, child.getTop())) {
            SettleRunnable settleCallback = new SettleRunnable(swipeDismissBehavior, child, dismiss);
            child.postOnAnimation(settleCallback);
        } else if (dismiss) {
            // Already where it settles: finish now, so that the dismiss still happens.
            new SettleRunnable(swipeDismissBehavior, child, true).run();
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        int minLeft;
        int maxLeft;
        boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int swipeDirection = this.behavior.swipeDirection;
        // Direction 0 limits travel to one width toward the end side, direction 1 to the start
        // side, and any other value to one width either way. Example: LTR, direction 0, start 0,
        // width 200 clamps -50 to 0 and 250 to 200.
        if (swipeDirection == 0) {
            if (isRtl) {
                minLeft = this.initialLeft - child.getWidth();
                maxLeft = this.initialLeft;
            } else {
                minLeft = this.initialLeft;
                maxLeft = child.getWidth() + minLeft;
            }
        } else if (swipeDirection != 1) {
            minLeft = this.initialLeft - child.getWidth();
            maxLeft = child.getWidth() + this.initialLeft;
        } else if (isRtl) {
            minLeft = this.initialLeft;
            maxLeft = child.getWidth() + minLeft;
        } else {
            minLeft = this.initialLeft - child.getWidth();
            maxLeft = this.initialLeft;
        }
        return Math.min(Math.max(minLeft, left), maxLeft);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        // Keeps the current top so the drag stays horizontal.
        return child.getTop();
    }
}
