// Stand-in for AndroidX's ComponentActivity: saved-state registry, context-available listeners and
// activity-result launchers on a plain android.app.Activity.
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.StartActivityForResult;
import androidx.savedstate.SavedStateRegistryController;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public class ComponentHostActivity extends Activity {
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController();
    private final ArrayList<Runnable> contextListeners = new ArrayList<>();
    private final ArrayList<ActivityResultLauncher> launchers = new ArrayList<>();

    /** Runs the listener once the activity has its context (in onCreate). */
    public final void addOnContextAvailableListener(Runnable listener) {
        contextListeners.add(listener);
    }

    /** Registers for an activity result; the launcher's results go to the callback. */
    public final ActivityResultLauncher registerForActivityResult(StartActivityForResult contract, Function1 callback) {
        // Request codes count up from 1 here, unlike AndroidX's registry-generated codes.
        ActivityResultLauncher launcher = new ActivityResultLauncher(this, contract, callback, launchers.size() + 1);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX restores saved state and runs these listeners before super.onCreate; this stub
        // runs them afterwards and restores nothing.
        for (Runnable listener : contextListeners) {
            listener.run();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateRegistryController.savedStateRegistry.performSave(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultLauncher launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.invoke(launcher.contract.parseResult(resultCode, data));
            }
        }
    }
}
