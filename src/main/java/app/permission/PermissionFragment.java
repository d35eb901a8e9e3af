/*
 * Fragment with no view, added by PermissionRequest.request, that asks the system for the missing
 * permissions. It removes itself when the answer arrives and then calls back into its request.
 * Because request and missing are plain fields, a fragment that the system recreates has neither
 * and simply removes itself.
 */
package app.permission;

import android.app.Fragment;
import android.os.Bundle;

/** Headless fragment that asks for the missing permissions and hands the answer back. */
public class PermissionFragment extends Fragment {

    PermissionRequest request;
    String[] missing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (request == null) {
            // Recreated by the system without its request: nothing to ask.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        if (savedInstanceState == null) {
            // The request code is not checked in onRequestPermissionsResult, which treats any
            // answer as this request's.
            requestPermissions(missing, 42);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Removed before the callback, so the fragment is gone even if the callback throws.
        // grantResults is ignored, because onResult re-reads each permission.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (request != null) {
            request.onResult();
        }
    }
}
