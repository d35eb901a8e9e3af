/*
 * Tests of PositionService, which sends the rows of PositionDatabase to the tracking server and
 * deletes the rows that were accepted. setUp leaves one Baidu row and one GPS row from a single
 * fix at 31.2304, 121.5495. Each test then runs the service and reads the frames recorded in
 * store.fixes.
 */
package com.gardevik.tms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.gardevik.tms.Screens;
import com.gardevik.tms.db.PositionDatabase;
import com.gardevik.tms.gps.LocationDrive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServers;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PositionServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private Store store;
    private PositionDatabase db;

    @Before
    public void setUp() throws Exception {
        Screens.serve();
        LocationDrive.reset();
        store = StandInServers.store();
        db = PositionDatabase.getInstance(app);
        // the driver logs in and takes a fix at WH01: one Baidu row and one GPS row
        LocationDrive.startWithMainScreen();
        LocationDrive.fixAt(31.2304, 121.5495);
        assertEquals(1, db.countBdPositions());
    }

    @After
    public void tearDown() {
        LocationDrive.stop();
        db.close();
    }

    /** The alarm set for AlarmReceiver, or null. */
    private ShadowAlarmManager.ScheduledAlarm uploadAlarm() {
        // Matches on the class targeted by the PendingIntent's saved intent; the first match wins.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AlarmReceiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void theLoginsAlarmSendsTheStoredFixesAndRearmsItself() {
        // Firing the alarm only records the service start that AlarmReceiver asks for, so the test
        // builds PositionService from that intent itself.
        alarms.fireAlarm(uploadAlarm());
        Screens.settle(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PositionService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PositionService.class, started).create().startCommand(0, 1);

        // Both tables being empty means both frames were accepted.
        Screens.settle(() -> db.countBdPositions() == 0 && db.getLocationPositions() == null);
        assertEquals(2, store.fixes.size());
        Store.Fix bd = store.fixes.get(0);
        assertEquals("BDPOSITION", bd.command);
        assertEquals(31.2304, bd.lat, 1e-5);
        assertEquals(121.5495, bd.lng, 1e-5);
        assertEquals("沪A12345", bd.plate);
        assertEquals(61, bd.locType);
        // The value has the same digits as the driver's phone, 13800138000.
        assertEquals(13800138000L, bd.mac);
        assertEquals("POSITION", store.fixes.get(1).command);
        // the next upload in four minutes
        long next = uploadAlarm().triggerAtTime - SystemClock.elapsedRealtime();
        // Four minutes is 240 000 ms. The lower bound allows 10 s for the time the run itself took
        // on the elapsed clock.
        assertTrue(String.valueOf(next), next > 230_000 && next <= 240_000);
    }

    @Test
    public void rowsTheServerRefusesStayForTheNextRun() {
        // the tracking server refuses Baidu frames whose password is not the driver's
        StandInServers.locked(() -> store.driverByPhone("13800138000").password = "654321");
        // Started directly, without the alarm, because only the upload is checked here.
        Robolectric.buildService(PositionService.class).create().startCommand(0, 1);
        Screens.settle(() -> db.getLocationPositions() == null);
        // The refused Baidu row stays for the next run, while the accepted GPS row is gone.
        assertEquals(1, db.countBdPositions());
        assertEquals(1, store.fixes.size());
        assertEquals("POSITION", store.fixes.get(0).command);
    }
}
