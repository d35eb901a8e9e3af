/*
 * Immutable pair of a permission name and whether it was granted, built by
 * PermissionRequest.onResult.
 */
package app.permission.bean;

/** One requested permission and whether it was granted. */
public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    public String getName() {
        return name;
    }

    public boolean isGranted() {
        return granted;
    }
}
