// Stand-in for AndroidX's ViewCompat.setOnApplyWindowInsetsListener.
package compat;

import android.view.View;

public final class ViewCompatHelper {
    public static void setInsetsListener(View view, InsetsListener listener) {
        // A null listener isn't cleared, unlike AndroidX.
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.onApplyInsets(v, new WindowInsetsWrapper(insets)).impl);
    }
}
