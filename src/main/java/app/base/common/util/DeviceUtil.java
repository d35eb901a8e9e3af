/*
 * Reads the SIM's line number through TelephonyManager and drops a leading "+86". A missing
 * telephony service, a null number, or a SecurityException (the phone permission is not granted)
 * all give "" instead of failing.
 */
package app.base.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Device facts (Kotlin-object style singleton). */
public final class DeviceUtil {

    /**
     * The only instance; the private constructor stops any other being made.
     */
    public static final DeviceUtil INSTANCE = new DeviceUtil();

    private DeviceUtil() {
    }

    /** The SIM's line number without "+86", or "" when unknown or not permitted. */
    public String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (number == null) {
                return "";
            }
            // Only the exact leading "+86" is removed; any other prefix or format is returned
            // unchanged.
            return number.startsWith("+86") ? number.substring(3) : number;
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
