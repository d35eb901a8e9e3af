/*
 * Listener handed to the permission request in BaseActivity. It does nothing when permissions are
 * reported to it.
 */
package app.base;

import app.permission.PermissionCallbacks;

class EmptyPermissionCallback implements PermissionCallbacks.PermissionsListener {
    final BaseActivity activity;

    EmptyPermissionCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissions(String[] permissions) {
        ;
    }
}
