/*
 * CoordinatorLayout behavior that lets the parent lay out the child, then records the child's
 * laid-out top and left in a ViewOffsetHelper created on first layout, and offsets the view
 * relative to them.
 */
package app.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import coordinator.Behavior;

public abstract class ViewOffsetBehavior extends Behavior {

    public ViewOffsetHelper viewOffsetHelper;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);

        // The helper is bound to the first child laid out, and later calls keep reading and moving
        // that view.
        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsetHelper(child);
        }
        View layoutView = viewOffsetHelper.view;
        viewOffsetHelper.layoutTop = layoutView.getTop();
        viewOffsetHelper.layoutLeft = layoutView.getLeft();

        // Move the view back to the position it was laid out at
        View offsetView = viewOffsetHelper.view;
        int topOffset = 0 - (offsetView.getTop() - viewOffsetHelper.layoutTop);
        offsetView.offsetTopAndBottom(topOffset);
        offsetView.offsetLeftAndRight(0 - (offsetView.getLeft() - viewOffsetHelper.layoutLeft));

        // Returning true tells CoordinatorLayout that this behavior handled the child's layout.
        return true;
    }

    /**
     * Subclasses can override this hook; by default it defers to the parent's own layout.
     */
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
