/*
 * Tests MyLactionActivity, the map a waybill opens from ShipWareActivity. Markers carry an extra
 * "key" of 1 for ship points and 2 for warehouses, which markers uses to read their names. The
 * first test checks the waybill's four markers. It also checks that a GPS fix becomes the map's
 * own position and centre, that the refresh button reloads the points, and that tapping a
 * warehouse marker opens SignHouseActivity with that warehouse. The other tests cover a waybill
 * the server refuses and own-position updates after the screen is stopped and restarted. setUp
 * serves and signs in before each test.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class MyLactionActivityTest {

    @Before
    public void setUp() {
        Screens.serve();
        Screens.signIn();
    }

    /** Names of the map's markers by kind (1 ship point, 2 warehouse). */
    private static List<String> markers(MyLactionActivity map, int kind) {
        List<String> names = new ArrayList<>();
        for (Overlay o : map.mBaiduMap.getOverlays())
            if (o.getExtraInfo().getInt("key") == kind)
                names.add(kind == 1 ? ((com.gardevik.tms.bean.ShippointMap) o.getExtraInfo().getSerializable("ShippointMap")).getName()
                        : ((WarehouseMap) o.getExtraInfo().getSerializable("WarehouseMap")).getName());
        return names;
    }

    /** A GPS fix at the given latitude reaches the map's own position. */
    private static void fix(MyLactionActivity map, double lat) {
        // Longitude stays at 121.44 and the time is now, so only the latitude differs between
        // fixes.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(121.44);
        fix.setTime(System.currentTimeMillis());
        // The fix goes through the shadowed system LocationManager, the same path a real GPS
        // update would take.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Waits until the map's location data is within 0.01 of the requested latitude, not for
        // exact equality.
        Screens.settle(() -> map.mBaiduMap.getLocationData() != null && Math.abs(map.mBaiduMap.getLocationData().latitude - lat) < 0.01);
    }

    /** The map as ShipWareActivity opens it for a waybill. */
    private static ActivityController<MyLactionActivity> open(String waybillId) {
        // Only the id is set, since the map is built from the waybill id alone.
        WaybillBean bill = new WaybillBean();
        bill.setId(waybillId);
        return Robolectric.buildActivity(MyLactionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyLactionActivity.class).putExtra("bean", bill)).setup();
    }

    @Test
    public void waybillMapShowsItsPointsOwnPositionAndOpensAWarehouse() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ListView bills = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.listview);
        // More than 2 adapter items means data rows have arrived beyond the header and footer.
        Screens.settle(() -> bills.getAdapter() != null && bills.getAdapter().getCount() > 2);
        bills.performItemClick(null, 1, 0);   // waybill 3001
        // The right-hand button on the ship screen opens the map for this waybill.
        Screens.next(ShipWareActivity.class).findViewById(R.id.tv_right).performClick();
        MyLactionActivity map = Screens.next(MyLactionActivity.class);

        // Four overlays are the waybill's two ship points and two warehouses.
        Screens.settle(() -> map.mBaiduMap.getOverlays().size() == 4);
        assertEquals("[徐汇天钥桥路门店, 静安南京西路门店]", markers(map, 1).toString());
        assertEquals("[上海浦东一号仓, 上海嘉定二号仓]", markers(map, 2).toString());

        fix(map, 31.19);
        // The map's centre must equal its own position exactly, so the map follows the fix.
        assertEquals(map.mBaiduMap.getLocationData().latitude, map.mBaiduMap.getMapStatus().target.latitude, 1e-9);

        // the refresh button shows the server's points afresh
        StandInServers.store().waybill(3001).shippoints.remove(1);
        map.findViewById(R.id.btn_sx).performClick();
        Screens.settle(() -> map.mBaiduMap.getOverlays().size() == 3);

        // Picks the first warehouse marker in overlay order, which is the first name in the
        // earlier warehouse list.
        Marker warehouse = null;
        for (Overlay o : map.mBaiduMap.getOverlays())
            if (o.getExtraInfo().getInt("key") == 2 && warehouse == null) warehouse = (Marker) o;
        // performMarkerClick returns true when the map's marker listener handled the click.
        assertTrue(map.mBaiduMap.performMarkerClick(warehouse));
        TextView window = map.mBaiduMap.getInfoWindow().getView().findViewById(R.id.tv_warehouse);
        assertEquals("上海浦东一号仓", window.getText().toString());
        map.mBaiduMap.getInfoWindow().getView().performClick();
        // Tapping the info window starts the sign screen; its intent carries the warehouse as the
        // "wmap" extra.
        Intent sign = Screens.nextStarted();
        assertEquals(SignHouseActivity.class.getName(), sign.getComponent().getClassName());
        WarehouseMap wmap = (WarehouseMap) sign.getSerializableExtra("wmap");
        // The id, waybill and vehicle plan come from the stored waybill, so the window passes on
        // the server's warehouse, not just the marker's name.
        assertEquals(11, wmap.getId());
        assertEquals(3001, wmap.getWaybillId());
        assertEquals(501, wmap.getVehicle_plan());
        assertTrue(StandInServers.store().unknownRoutes.isEmpty());
    }

    @Test
    public void refusedPointsShowTheServersError() {
        // 3009 is a waybill the store does not hold, so the points request is refused.
        MyLactionActivity map = open("3009").get();
        Screens.settle(() -> "运单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On a refusal no markers are drawn.
        assertTrue(map.mBaiduMap.getOverlays().isEmpty());
    }

    @Test
    public void ownPositionFollowsAgainWhenTheScreenComesBack() {
        ActivityController<MyLactionActivity> screen = open("3001");
        fix(screen.get(), 31.19);
        // Runs the whole stop and restart cycle. The second fix at a new latitude only reaches the
        // map if location updates resume after the restart.
        screen.pause().stop().restart().start().resume();
        fix(screen.get(), 31.25);
    }
}
