// Stand-in for AndroidX's ActivityResultLauncher: starts the contract's intent for a result.
package androidx.activity.result;

import android.app.Activity;

import androidx.fragment.app.C_2;

import kotlin.jvm.functions.Function1;

public final class c {
    public final Activity activity;
    public final C_2 contract;
    public final Function1 callback;
    public final int requestCode;

    public c(Activity activity, C_2 contract, Function1 callback, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public final void d0(Object input) {
        activity.startActivityForResult(contract.createIntent(input), requestCode);
    }
}
