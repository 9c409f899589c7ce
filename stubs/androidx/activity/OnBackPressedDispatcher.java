// Stand-in for AndroidX's OnBackPressedDispatcher; only has to compile.
package androidx.activity;

public final class OnBackPressedDispatcher {
    public final void updateEnabledCallbacks() {
    }
}
