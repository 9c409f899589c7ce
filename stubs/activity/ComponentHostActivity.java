// Stand-in for AndroidX's ComponentActivity (minified names as the project calls them): saved-state
// registry, context-available listeners and activity-result launchers on a plain android.app.Activity.
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.c;
import androidx.fragment.app.C_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public class ComponentHostActivity extends Activity {
    public final i0.f l = new i0.f();
    private final ArrayList<Runnable> contextListeners = new ArrayList<>();
    private final ArrayList<c> launchers = new ArrayList<>();

    /** Runs the listener once the activity has its context (in onCreate). */
    public final void h(Runnable listener) {
        contextListeners.add(listener);
    }

    /** Registers for an activity result; the launcher's results go to the callback. */
    public final c k(C_2 contract, Function1 callback) {
        c launcher = new c(this, contract, callback, launchers.size() + 1);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Runnable listener : contextListeners) {
            listener.run();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        l.c.performSave(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (c launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.invoke(launcher.contract.parseResult(resultCode, data));
            }
        }
    }
}
