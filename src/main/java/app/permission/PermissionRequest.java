/*
 * Checks each permission. If every one is already granted, it reports at once; otherwise it adds a
 * PermissionFragment that asks for the missing ones and later calls onResult. onResult re-reads
 * the state of every permission that was asked for, tells the listener about the denied ones (when
 * enabled), and gives the callback the all-granted flag plus a per-permission list. The callback
 * must be passed to request, since that is where it is stored.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import app.permission.bean.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of runtime permissions. When all are already granted the callback is told at
 * once; otherwise the missing ones are requested through a headless fragment that receives the
 * system's answer.
 */
public class PermissionRequest {

    public interface ResultCallback {
        void onResult(boolean isAllGranted, List<Permission> permissions);
    }

    final Activity activity;
    final String[] permissions;
    boolean notifyDenied;
    PermissionCallbacks.PermissionsListener permissionsListener;
    ResultCallback resultCallback;

    PermissionRequest(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /** When notify is true, listener is told the denied permissions after the request. */
    public PermissionRequest setPermissionsListener(boolean notify, PermissionCallbacks.PermissionsListener listener) {
        this.notifyDenied = notify;
        this.permissionsListener = listener;
        return this;
    }

    /**
     * With an empty permissions array, nothing is missing, so the callback gets (true, empty list)
     * right away.
     */
    public void request(ResultCallback callback) {
        this.resultCallback = callback;
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            onResult();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.request = this;
        fragment.missing = missing.toArray(new String[0]);
        // Committed while allowing state loss, so a request made after onSaveInstanceState still
        // adds the fragment instead of throwing.
        activity.getFragmentManager().beginTransaction().add(fragment, "app.permission").commitAllowingStateLoss();
    }

    /** Builds the result from the permissions' state now, after the system's answer. */
    void onResult() {
        // For example, asking for A and B when only A is granted: the listener gets [B], and the
        // callback gets false with [A granted, B denied], in the order they were requested.
        List<Permission> result = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            result.add(new Permission(p, granted));
            if (!granted) {
                denied.add(p);
            }
        }
        // The listener is called only when notification was turned on, a listener exists, and at
        // least one permission is denied.
        if (notifyDenied && permissionsListener != null && !denied.isEmpty()) {
            permissionsListener.onPermissions(denied.toArray(new String[0]));
        }
        if (resultCallback != null) {
            resultCallback.onResult(denied.isEmpty(), result);
        }
    }
}
