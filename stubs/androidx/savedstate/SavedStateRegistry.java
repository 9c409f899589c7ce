// Stand-in for AndroidX's SavedStateRegistry: providers whose state is saved under their key.
package androidx.savedstate;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class SavedStateRegistry {
    private final Map<String, Supplier<Bundle>> providers = new LinkedHashMap<>();

    public final void registerSavedStateProvider(String key, Supplier<Bundle> provider) {
        // A repeated key replaces the provider; AndroidX throws IllegalArgumentException instead.
        providers.put(key, provider);
    }

    public final void performSave(Bundle outState) {
        for (Map.Entry<String, Supplier<Bundle>> entry : providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().get());
        }
    }
}
