/*
 * Pads a view on each side by the current system-bar insets and returns the same wrapper it was
 * given.
 */
package base;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import compat.WindowInsetsWrapper;

/** kind 21: pads the view by the system-bar insets. */
public final class InsetsListener implements compat.InsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper windowInsets) {
        // systemBars() combines the status and navigation bars. For example, a 24 px top bar and a
        // 48 px bottom bar give a top padding of 24 and a bottom padding of 48.
        Insets insets = windowInsets.impl.getInsets(WindowInsets.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsets;
    }
}
