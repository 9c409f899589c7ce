// Stand-in for AndroidX's StartActivityForResult contract: the input intent out, the result code and data back.
package androidx.fragment.app;

import android.app.Instrumentation;
import android.content.Intent;

public final class C_2 {
    public final int kind;

    public C_2(int kind) {
        this.kind = kind;
    }

    public final Intent createIntent(Object input) {
        return (Intent) input;
    }

    public final Instrumentation.ActivityResult parseResult(int resultCode, Intent data) {
        return new Instrumentation.ActivityResult(resultCode, data);
    }
}
