/*
 * Holds a view with two integer bases and, as an insets listener, grows the view's height and top
 * padding by the top system-bar inset on each insets pass.
 */
package app.behavior;

import android.view.View;
import android.view.WindowInsets;

import compat.InsetsListener;
import compat.WindowInsetsWrapper;

public final class ViewOffsetHelper implements InsetsListener {

    public final View view;

    public int layoutTop;
    public int layoutLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    @Override
    public WindowInsetsWrapper onApplyInsets(View v, WindowInsetsWrapper windowInsets) {
        int topInset = windowInsets.impl.getInsets(WindowInsets.Type.systemBars()).top;
        // A negative layoutTop skips the height change; otherwise, for example, layoutTop 56 with
        // a 24 px inset sets the height to 80.
        if (layoutTop >= 0) {
            view.getLayoutParams().height = layoutTop + topInset;
            view.setLayoutParams(view.getLayoutParams());
        }
        view.setPadding(
            view.getPaddingLeft(),
            layoutLeft + topInset,
            view.getPaddingRight(),
            view.getPaddingBottom());
        // The insets are returned unchanged so that dispatch continues to other views.
        return windowInsets;
    }

    public ViewOffsetHelper(View view, int layoutTop, int layoutLeft) {
        this.layoutTop = layoutTop;
        this.view = view;
        this.layoutLeft = layoutLeft;
    }
}
