// Stand-in for Material's SwipeDismissBehavior settle runnable: finishes the settle, then hides a dismissed view.
package support;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SettleRunnable implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final View view;
    public final boolean dismiss;

    public SettleRunnable(SwipeDismissBehavior behavior, View view, boolean dismiss) {
        this.behavior = behavior;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public void run() {
        behavior.viewDragHelper.continueSettling();
        if (dismiss) {
            view.setVisibility(View.GONE);
        }
    }
}
