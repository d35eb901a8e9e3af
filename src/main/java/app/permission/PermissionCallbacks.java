/*
 * Holds the listener interface through which PermissionRequest reports denied permissions.
 */
package app.permission;

public class PermissionCallbacks {

    /** Told the permissions that were denied by the request. */
    public interface PermissionsListener {
        void onPermissions(String[] permissions);
    }
}
