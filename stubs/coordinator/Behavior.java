// Stand-in for AndroidX's CoordinatorLayout.Behavior.
package coordinator;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class Behavior {
    /** Returns true when the behavior laid the child out itself. */
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return false;
    }
}
