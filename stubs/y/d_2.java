// Stand-in for AndroidX's ContextCompat.checkSelfPermission.
package y;

import android.content.Context;
import android.os.Process;

public final class d_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
