/*
 * Robolectric tests of GPSLocationServer, driven through LocationDrive. Each test starts from
 * setUp with the StandInServers served, leftover static state cleared, a driver signed in, and the
 * main screen and service running. It then feeds fixes given as bd09 points. The checks read what
 * the service left behind: logs, signs and uploads in the Store, rows of PositionDatabase, shared
 * preferences, the last text spoken through TextToSpeech, and the latest toast. Screens.settle is
 * used wherever the outcome waits on background replies.
 */
package com.gardevik.tms.gps;

import static com.gardevik.tms.gps.LocationDrive.fixAt;
import static com.gardevik.tms.gps.LocationDrive.startWithMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.gardevik.tms.Screens;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.db.ImgRecord;
import com.gardevik.tms.db.PositionDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class GPSLocationServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;
    private PositionDatabase db;

    @Before
    public void setUp() throws Exception {
        // Order matters: the servers are served and leftover static state is cleared before the
        // database is fetched and the service starts, so the service begins on fresh singletons.
        Screens.serve();
        LocationDrive.reset();
        store = StandInServers.store();
        db = PositionDatabase.getInstance(app);
        startWithMainScreen();
    }

    @After
    public void tearDown() {
        // Stopping first keeps this test's screen and service from taking the next test's events.
        // LocationDrive.stop ignores a second call, so a test that stopped earlier is fine.
        LocationDrive.stop();
        db.close();
    }

    /**
     * Gives null when no speech engine was ever created, which is how a test asserts that nothing
     * was spoken.
     */
    private static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    /**
     * Appends a log stamped with the current time to a warehouse stop, through
     * StandInServers.locked like every other change these tests make to Store lists.
     */
    private static void addLog(Store.WaybillWarehouse stop, String type) {
        Store.WhLog log = new Store.WhLog();
        log.type = type;
        log.addtime = System.currentTimeMillis();
        StandInServers.locked(() -> stop.logs.add(log));
    }

    @Test
    public void aFixAtAWarehouseSignsTheWaybillInThere() {
        fixAt(31.2304, 121.5495);
        Store.WaybillWarehouse stop = store.stop(store.waybill(3001), 11);
        // The log appears only after the app's request reaches the server, so the test waits for
        // it instead of reading at once.
        Screens.settle(() -> !stop.logs.isEmpty());
        assertEquals("100", stop.logs.get(0).type);
        assertEquals("1", stop.logs.get(0).attribute10);
        // loc_bd holds "lng,lat", so here index 0 reads 121.5495 and index 1 reads 31.2304.
        String[] locBd = MyApplication.sharedPrefs.getString("loc_bd").split(",");
        assertEquals(121.5495, Double.parseDouble(locBd[0]), 1e-5);
        assertEquals(31.2304, Double.parseDouble(locBd[1]), 1e-5);
        assertEquals(1, db.countBdPositions());
        assertEquals(1, db.getLocationPositions().size());
        assertTrue(store.unknownRoutes.isEmpty());
    }

    @Test
    public void aShipPointTheServerPlacesElsewhereIsSignedAtTheServersPosition() {
        StandInServers.locked(() -> {
            store.shippoint(23).lat = 31.335;
            store.shippoint(23).lng = 120.735;
        });
        Store.WaybillShippoint drop = store.drop(store.waybill(3002), 23);
        // The first fix is away from the server's coordinates of point 23. It must only raise the
        // toast and leave arriveTime null.
        fixAt(31.321, 120.718);
        Screens.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("配送点位置与服务端不一致,正在刷新", ShadowToast.getTextOfLatestToast());
        assertNull(drop.arriveTime);

        // signed only if the app took the server's position of the point
        fixAt(31.335, 120.735);
        Screens.settle(() -> drop.arriveTime != null);
        assertEquals("auto", drop.signLogs.get(0).kind);
    }

    @Test
    public void nearAScanWarehouseItAsksForTheScanAndOnLeavingReportsIt() {
        Store.WaybillWarehouse stop = store.stop(store.waybill(3001), 12);
        addLog(stop, "200");
        // the record the warehouse list keeps after loading at a type 2 warehouse
        db.insertLocationRecord("121.256", "31.382", "12", "0", "3001", "0", "501", "[{\"lat\":31.3824,\"lng\":121.2556}]");
        fixAt(31.3856, 121.2556);
        // The fix is 0.0032° of latitude, about 0.36 km, north of the point in the record's JSON.
        // The prompt is spoken and the record's status goes from "0" to "1".
        assertEquals("请扫描仓库二维码", spoken());
        assertEquals("1", db.getLocationRecords().get(0).getStatus());

        // This fix is 0.0136°, about 1.5 km, north of the same point. The next prompt is spoken,
        // the record is deleted (getLocationRecords gives null when none are left), and the stop's
        // logs end at type 300.
        fixAt(31.396, 121.2556);
        assertEquals("仓库扫码已禁用", spoken());
        assertNull(db.getLocationRecords());
        Screens.settle(() -> "300".equals(Store.mixType(stop)));
    }

    @Test
    public void aFixAtNoonFollowsOneBeforeNoon() {
        // fixAt adds a minute before each fix, so the two fixes are stamped 11:59:00 and 12:00:00.
        // Both rows must be stored, and loc_bd must take the second fix's longitude.
        LocationDrive.clockAt(11, 58);
        fixAt(31.30, 121.50);
        fixAt(31.31, 121.51);
        assertEquals(2, db.countBdPositions());
        assertEquals(121.51, Double.parseDouble(MyApplication.sharedPrefs.getString("loc_bd").split(",")[0]), 1e-5);
    }

    @Test
    public void aWaybillWithAnEarlierSignedShipPointCountsAsSigned() {
        StandInServers.locked(() -> store.drop(store.waybill(3001), 21).signLogs.add(new Store.ShipLog()));
        GPSLocationServer server = GPSLocationServer.getInstance();
        // Cleared so that the wait below can only end on a list rebuilt after the event, not on
        // the one setUp already loaded.
        server.pendingWaybills = null;
        EventBus.getDefault().post("warehouse_map_list");
        Screens.settle(() -> server.pendingWaybills != null && !server.pendingWaybills.isEmpty());
        assertTrue(server.pendingWaybills.stream().filter(b -> "3001".equals(b.getId())).findFirst().get().getShipSign());
    }

    @Test
    public void withoutADisableDistanceNoScanIsAskedFor() {
        // Without house_b, the same record and fix as in the scan test speak nothing and leave the
        // status at "0".
        MyApplication.sharedPrefs.putString("house_b", null);
        db.insertLocationRecord("121.256", "31.382", "12", "0", "3001", "0", "501", "[{\"lat\":31.3824,\"lng\":121.2556}]");
        fixAt(31.3856, 121.2556);
        assertNull(spoken());
        assertEquals("0", db.getLocationRecords().get(0).getStatus());
    }

    @Test
    public void aNewStartKeepsOneLocationClientAndDestroyStopsIt() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        int listening = shadowOf(manager).getLocationUpdateListeners().size();
        // A second start must not add listeners to the LocationManager, and destroy must remove
        // all of them.
        LocationDrive.startAgain();
        assertEquals(listening, shadowOf(manager).getLocationUpdateListeners().size());
        LocationDrive.stop();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void farFromAnOperationWarehouseItLeavesOnceLoaded() {
        Store.WaybillWarehouse stop = store.stop(store.waybill(3002), 13);
        // Keeps only the type 100 logs, so the stop has no type 200 log when the first far fix
        // comes.
        StandInServers.locked(() -> stop.logs.removeIf(l -> !l.type.equals("100")));
        db.insertLocationRecord("120.98", "31.3856", "13", "0", "3002", "1", "501", "[]");
        // The fix is 0.009° of latitude, about 1 km, from the coordinates in the record. Leaving
        // is refused with a toast, and the record stays.
        fixAt(31.3946, 120.98);
        Screens.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先确认装载再离场", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getLocationRecords().size());

        // With the type 200 log added, the next far fix completes the leave: the stop's logs end
        // at type 300 and the record is deleted.
        addLog(stop, "200");
        fixAt(31.3956, 120.98);
        Screens.settle(() -> "300".equals(Store.mixType(stop)) && db.getLocationRecords() == null);
    }

    @Test
    public void switchingGpsOffAsksToTurnItOn() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Screens.settle(() -> "请开启GPS".equals(spoken()));
    }

    /** A speech engine that fails to start is tried once more, not created over and over. */
    @Test
    public void aFailingSpeechEngineIsRetriedOnce() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Screens.settle(() -> "请开启GPS".equals(spoken()));
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Failing the first engine's init must lead to a second engine. Idling the main looper
        // runs that retry before the check.
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotSame(first, second);
        // A second failure must leave the second engine as the last one created, so there is no
        // third attempt.
        shadowOf(second).getOnInitListener().onInit(TextToSpeech.ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void pendingSignPhotosGoUpAndRefusedOnesStay() throws Exception {
        // A real JPEG is written so that the path stored below points at an actual image file.
        File photo = new File(app.getExternalFilesDir("Pictures"), "p1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // as the delivery screen stores them: all orders of a ship point, and one unknown order
        db.insertImgDetail("u1", "all", photo.getPath(), "21", "13800138000", "3001");
        db.insertImgRecord("u2", "9999", photo.getPath());
        // the service looks for them 20 s after it starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Waits until one upload reached the Store and exactly one record is left, with status
        // "2".
        Screens.settle(() -> !store.uploads.isEmpty() && db.getImgRecords().size() == 1
                && "2".equals(db.getImgRecords().get(0).getStatus()));
        ImgRecord left = db.getImgRecords().get(0);
        assertEquals("9999", left.getOrderId());
        assertEquals(photo.getPath(), left.getImgs());
        // The uploaded name puts _c before the extension (p1.jpg gives p1_c.jpg), and the ship
        // point 21 from the detail row goes up as the shippoint parameter.
        assertEquals("p1_c.jpg", store.uploads.get(0).fileName);
        assertEquals("21", store.uploads.get(0).params.get("shippoint"));
        assertTrue(store.order(4101).attachments.contains(store.uploads.get(0).path));
    }
}
