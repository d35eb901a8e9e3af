/*
 * Battery-optimisation helpers. The three steps are public so they can be used alone, and
 * checkPermissions chains them, starting the system prompt from any context.
 */
package com.gardevik.tms.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/** The battery-optimisation whitelist (Android 6.0+), so the location service keeps running. */
public class PermissionHelper {

    public static boolean isSupportedDevice(Context context) {
        // The context is not used. Only the API level decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isInBatteryWhitelist(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not whitelisted. This call needs API 23, which
        // isSupportedDevice checks first.
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static void requestBatteryWhitelist(Context context) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The package Uri names the app the system prompt asks about.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK allows starting the prompt from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Asks for the whitelist when the device supports it and the app is not on it yet. */
    public static void checkPermissions(Context context) {
        if (isSupportedDevice(context) && !isInBatteryWhitelist(context)) {
            requestBatteryWhitelist(context);
        }
    }
}
