/*
 * Sets up process-wide state in onCreate, before any activity starts: the static context fields,
 * the "sharedpref" store, the speech DataManager and a CrashHandler. The static getters read these
 * fields, so getCurrentUser returns null while context is unset. getCurrentUser reads the stored
 * user once and caches it until setCurrentUser replaces or clears it. startLocationAlarm starts
 * the location chain at once through an alarm.
 */
package com.gardevik.tms.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import app.tms.util.PreferenceUtil;

import com.gardevik.tms.bean.User;
import com.gardevik.tms.service.AlarmReceiver;

/**
 * The application: installs the crash handler and holds the app-wide preference store, the
 * current user and the speech reminder.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate and returned by getInstance, null before then.
     */
    private static MyApplication instance;
    /** The application context; context and appContext are the same value under two names. */
    public static Context context;
    public static Context appContext;
    /** The prefs file "sharedpref" (loc_bd, langue, house_*, kye_access_token ...). */
    public static PreferenceUtil sharedPrefs;
    /** Cached copy of the user stored under "user_info"; null means read it again. */
    private static User currentUser;

    public DataManager dataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        appContext = context;
        sharedPrefs = PreferenceUtil.getInstance("sharedpref", this);
        dataManager = new DataManager(this);
        new CrashHandler(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /** The logged-in user, read from the store key "user_info" when not cached. */
    public static User getCurrentUser() {
        if (currentUser == null && context != null) {
            // Read only while the cache is empty, so later changes to the store are not seen until
            // setCurrentUser(null).
            currentUser = (User) PreferenceUtil.get(context, "user_info");
        }
        return currentUser;
    }

    public static User getUserinfo() {
        return getCurrentUser();
    }

    /** Sets the cached user; null makes the next read take the stored "user_info" again. */
    public static void setCurrentUser(User user) {
        currentUser = user;
    }

    /** The device id sent as header "mac"; "" when unknown or not permitted. */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fires AlarmReceiver now, which starts PositionService; the service then schedules the next
     * alarm itself (same PendingIntent).
     */
    public void startLocationAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0 and the same explicit intent give the same PendingIntent each time, so
        // setting it again replaces a pending alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        // The trigger time is now on the elapsed clock, and WAKEUP wakes a sleeping device. Since
        // Android 4.4, set may be delivered late.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pi);
    }
}
