package permissions;

import java.util.LinkedHashMap;
import java.util.Map;

import app.web.PermissionActivity;

/** Callbacks waiting for the answer to a permission request, keyed by request code. */
public final class PermissionHelper {
    public final PermissionActivity activity;
    public int requestCode;
    public final Map grantedCallbacks = new LinkedHashMap();
    public final Map deniedCallbacks = new LinkedHashMap();

    public PermissionHelper(PermissionActivity activity) {
        this.activity = activity;
    }
}
