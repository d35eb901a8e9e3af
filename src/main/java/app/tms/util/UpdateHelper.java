package app.tms.util;

import android.app.Activity;

/**
 * Used by LoginActivity's permission-denied dialog ("去设置"): it sends the user to the app's
 * settings page to grant the missing permission.
 */
public class UpdateHelper {

    private final Activity activity;

    public UpdateHelper(Activity activity) {
        this.activity = activity;
    }

    public void startUpdate() {
        new AppSettingsUtil(activity).openSettings();
    }
}
