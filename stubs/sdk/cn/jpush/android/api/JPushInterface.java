// Stand-in for the JPush SDK: no push service here. Nothing registers, so the registration id is empty,
// and the lifecycle calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Empty: the device never registers with a push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
