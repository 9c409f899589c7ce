/*
 * Runtime exception that carries a message together with the Fragment it concerns, kept in a
 * public field.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentStateException extends RuntimeException {
    public final Fragment fragment;

    public FragmentStateException(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}
