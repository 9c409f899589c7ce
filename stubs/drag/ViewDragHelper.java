// Stand-in for AndroidX's ViewDragHelper: captures a view for its callback and settles it at a position.
package drag;

import android.view.View;

public final class ViewDragHelper {
    public final DragCallback callback;
    public View capturedView;
    private int finalLeft;
    private int finalTop;

    public ViewDragHelper(DragCallback callback) {
        this.callback = callback;
    }

    public void captureChildView(View child, int pointerId) {
        capturedView = child;
        callback.onViewCaptured(child, pointerId);
    }

    /** Starts settling the captured view at the position; false when it is there already. */
    public boolean settleCapturedViewAt(int left, int top) {
        finalLeft = left;
        finalTop = top;
        return capturedView != null && (capturedView.getLeft() != left || capturedView.getTop() != top);
    }

    /** Moves the captured view to where it settles, in one step. */
    public void continueSettling() {
        if (capturedView != null) {
            int dx = finalLeft - capturedView.getLeft();
            capturedView.offsetLeftAndRight(dx);
            capturedView.offsetTopAndBottom(finalTop - capturedView.getTop());
            callback.onViewPositionChanged(capturedView, finalLeft, dx);
            capturedView = null;
        }
    }
}
