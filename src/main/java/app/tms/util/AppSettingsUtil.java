/*
 * Starts this app's settings details page as a new task. If starting it throws, it logs the error
 * and starts the general settings screen instead.
 */
package app.tms.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's details page in the system settings (where permissions are granted), or the
 * general settings screen when that page cannot be started.
 */
public class AppSettingsUtil {

    private final Context context;

    public AppSettingsUtil(Context context) {
        this.context = context;
    }

    public void openSettings() {
        try {
            Intent intent = new Intent();
            // NEW_TASK is needed because the context may not be an activity, for example an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package:" URI with this app's package selects which app's page opens.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is outside the try, so if it also fails the exception reaches the
            // caller.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
