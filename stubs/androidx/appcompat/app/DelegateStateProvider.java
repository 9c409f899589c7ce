// Stand-in for AppCompat's saved-state provider: the stand-in has no delegate, so its state is empty.
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.function.Supplier;

public final class DelegateStateProvider implements Supplier<Bundle> {
    public final Activity activity;

    public DelegateStateProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Bundle get() {
        return new Bundle();
    }
}
