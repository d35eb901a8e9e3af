/*
 * Static helper that runs GPSLocationServer as MainActivity starts it and feeds it fixes through
 * the shadow LocationManager. A test calls reset, then startWithMainScreen, then any mix of fixAt,
 * clockAt and startAgain, and stop at the end. The static fields carry the running screen and
 * service from start to stop. The fix clock persists across all tests in the JVM, since reset
 * never touches it.
 */
package com.gardevik.tms.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.gardevik.tms.Screens;
import com.gardevik.tms.activity.MainActivity;
import com.gardevik.tms.db.PositionDatabase;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Runs the location service the way the main screen starts it, and feeds it GPS fixes. */
public final class LocationDrive {

    /**
     * Time of the last fix. Each fixAt moves it on by 60 000 ms before stamping.
     */
    private static long clock = System.currentTimeMillis();
    private static ActivityController<MainActivity> main;
    private static ServiceController<GPSLocationServer> service;

    private LocationDrive() {
    }

    /**
     * Forgets what earlier tests left in static state beyond the event bus (Screens.serve): screens
     * and services on the local broadcasts, the GPS manager, the last fix time, the database.
     */
    public static void reset() throws Exception {
        for (Class<?> single : new Class<?>[]{GpsLocationManager.class, LocalBroadcastManager.class}) {
            // Nulls each class's static singleton field by reflection, so the next getInstance
            // builds a new one.
            Field instance = single.getDeclaredField(single == GpsLocationManager.class ? "instance" : "mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // This field is static in the service, so it would otherwise carry over into the next
        // test.
        GPSLocationServer.lastFixTime = 0;
        PositionDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    /**
     * Logs in and opens the main screen with the location service running, as on a device where
     * the service MainActivity starts is up before the main screen's lists arrive.
     */
    public static GPSLocationServer startWithMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Screens.signIn();
        service = Robolectric.buildService(GPSLocationServer.class,
                new Intent(app, GPSLocationServer.class)).create().startCommand(0, 1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity's first start request must be for this service. The test does not start a
        // second instance from that request.
        assertEquals(GPSLocationServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Pops the remaining recorded start requests, so a later peek at started services sees
        // only new ones.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        GPSLocationServer server = service.get();
        // The service counts as ready once pending waybills, ship points and the private
        // waybillList have all loaded.
        Screens.settle(() -> server.pendingWaybills != null && server.shipPoints != null && waybillList(server) != null);
        return server;
    }

    private static Object waybillList(GPSLocationServer server) {
        try {
            Field bills = GPSLocationServer.class.getDeclaredField("waybillList");
            bills.setAccessible(true);
            return bills.get(server);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of reading as null.
            throw new AssertionError(e);
        }
    }

    /** Starts the running service once more, as each start of it from the app does. */
    public static void startAgain() {
        service.startCommand(0, 2);
    }

    /** Closes the main screen and stops the service, so that they take no events of later tests; once. */
    public static void stop() {
        // The guard makes a second call, such as tearDown after a test that already stopped, do
        // nothing.
        if (main == null) {
            return;
        }
        main.destroy();
        service.destroy();
        main = null;
    }

    /** Sets the clock of the fixes to today's hour:minute, local time; the next fix comes a minute later. */
    public static void clockAt(int hour, int minute) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, hour);
        today.set(Calendar.MINUTE, minute);
        // Milliseconds keep their current value, so clockAt(11, 58) makes the next fix 11:59:00
        // plus those milliseconds.
        today.set(Calendar.SECOND, 0);
        clock = today.getTimeInMillis();
    }

    /** A GPS fix (WGS84, a minute after the last one) that the Baidu stand-in turns into the given bd09 point. */
    public static void fixAt(double bdLat, double bdLng) {
        double lat = bdLat, lng = bdLng;
        // Inverts the converter by fixed-point steps. With a near-constant offset d, the guess bd
        // converts to bd+d. The correction moves the guess to bd−d, which converts back to bd.
        // Five rounds absorb an offset that varies slightly.
        for (int i = 0; i < 5; i++) {
            LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
            lat += bdLat - bd.latitude;
            lng += bdLng - bd.longitude;
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(clock += 60_000);
        // Elapsed realtime follows the same clock, in nanoseconds.
        fix.setElapsedRealtimeNanos(clock * 1_000_000);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The condition is always true, so nothing is awaited beyond what settle itself runs. This
        // lets the service handle the fix before the caller checks.
        Screens.settle(() -> true);
    }
}
