// Stand-in for AndroidX's ActivityResultLauncher: starts the contract's intent for a result.
package androidx.activity.result;

import android.app.Activity;

import androidx.activity.result.contract.StartActivityForResult;

import kotlin.jvm.functions.Function1;

public final class ActivityResultLauncher {
    public final Activity activity;
    public final StartActivityForResult contract;
    public final Function1 callback;
    public final int requestCode;

    public ActivityResultLauncher(Activity activity, StartActivityForResult contract, Function1 callback, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public final void launch(Object input) {
        // AndroidX launches through its ActivityResultRegistry; this stub calls
        // startActivityForResult directly.
        activity.startActivityForResult(contract.createIntent(input), requestCode);
    }
}
