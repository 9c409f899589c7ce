// Stand-in for AndroidX's ActivityRecreator reflection targets; none is found, so recreate() is used.
package androidx.core.app;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRecreator {
    public static Field mainThreadField;
    public static Field tokenField;
    public static Method performStopActivity3ParamsMethod;
    public static Method performStopActivity2ParamsMethod;
    public static Method requestRelaunchActivityMethod;
    public static Handler mainHandler;
}
