/*
 * Fluent entry point that keeps the activity and hands it, with the chosen permission names, to a
 * new PermissionRequest.
 */
package app.permission;

import android.app.Activity;

/** Entry point: Permissions.with(activity).permission(...).request(callback). */
public class Permissions {

    private final Activity activity;

    private Permissions(Activity activity) {
        this.activity = activity;
    }

    public static Permissions with(Activity activity) {
        return new Permissions(activity);
    }

    /**
     * Each call returns a separate request; nothing is shared between requests.
     */
    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(activity, permissions);
    }
}
