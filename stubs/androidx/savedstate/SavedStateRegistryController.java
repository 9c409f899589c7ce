// Stand-in for AndroidX's SavedStateRegistryController: holds the registry.
package androidx.savedstate;

public final class SavedStateRegistryController {
    public final SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
}
