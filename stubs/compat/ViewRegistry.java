// Stand-in for AndroidX's ViewCompat view map.
package compat;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();
}
