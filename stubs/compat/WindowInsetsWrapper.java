// Stand-in for AndroidX's WindowInsetsCompat: wraps the framework's WindowInsets.
package compat;

import android.view.WindowInsets;

public final class WindowInsetsWrapper {
    public final WindowInsets impl;

    public WindowInsetsWrapper(WindowInsets impl) {
        this.impl = impl;
    }
}
