// Stand-in for AndroidX's Fragment: only the type that FragmentStateException keeps.
package androidx.fragment.app;

public class Fragment {
}
