// Stand-in for FirebaseApp: the default app is the running application.
package base;

import android.app.ActivityThread;
import android.content.Context;

public final class AppContext {
    public final Context context;

    private AppContext(Context context) {
        this.context = context;
    }

    public static AppContext getDefault() {
        return new AppContext(ActivityThread.currentApplication());
    }
}
