// Stand-in for AndroidX's SavedStateRegistryController: holds the registry.
package i0;

public final class f {
    public final d_2 c = new d_2();
}
