package app.permission;

import android.app.Activity;

/**
 * Asks the user for runtime permissions on an activity's behalf; the answer comes back to the
 * activity's onRequestPermissionsResult with the given request code.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        activity.requestPermissions(permissions, requestCode);
    }
}
