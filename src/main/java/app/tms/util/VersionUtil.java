/*
 * Looks up this app's own PackageInfo for each call. If the lookup fails, it logs the error and
 * returns 0 or "" instead of throwing.
 */
package app.tms.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's versionCode / versionName from the PackageManager. */
public class VersionUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            // A flags value of 0 asks only for the basic package fields, which include the version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }
}
