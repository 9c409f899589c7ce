// Stand-in for AndroidX's StartActivityForResult contract: the input intent out, the result code and data back.
package androidx.activity.result.contract;

import android.app.Instrumentation;
import android.content.Intent;

public final class StartActivityForResult {
    public final int kind;

    public StartActivityForResult(int kind) {
        this.kind = kind;
    }

    public final Intent createIntent(Object input) {
        return (Intent) input;
    }

    public final Instrumentation.ActivityResult parseResult(int resultCode, Intent data) {
        return new Instrumentation.ActivityResult(resultCode, data);
    }
}
