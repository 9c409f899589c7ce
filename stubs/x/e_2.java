// Stand-in for AndroidX's ActivityRecreator reflection targets; none is found, so recreate() is used.
package x;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class e_2 {
    public static Class a;
    public static Field b;
    public static Field c;
    public static Method d;
    public static Method e;
    public static Method f;
    public static Handler g;
}
