/*
 * Drives the map tab of MainActivity under Robolectric. setUp turns the GPS provider on, registers
 * an orientation sensor and signs in, and mapTab then clicks the map footer item and waits for six
 * overlays. The test feeds a simulated GPS location and a compass event into the shadowed
 * services, then checks the map's own-position data, its zoom and its direction. tapMarker then
 * clicks markers, checking that a ship point's info window starts nothing while a warehouse's
 * window starts SignHouseActivity with that stop's WarehouseMap.
 */
package com.gardevik.tms.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.activity.MainActivity;
import com.gardevik.tms.activity.SignHouseActivity;
import com.gardevik.tms.bean.WarehouseMap;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Sensor has no public constructor, so ShadowSensor creates it. The same instance is
     * registered in setUp and is also the source of the compass event the test sends.
     */
    private final Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

    @Before
    public void setUp() {
        // The provider and the sensor are set up before any MainActivity is built, so the tab
        // finds them as soon as it starts.
        Screens.serve();
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(sensors).addSensor(compass);
        Screens.signIn();
    }

    /** The map tab as the driver opens it, once its markers are on the map. */
    private static MapFragment mapTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This queue is cleared so that Screens.nextStarted later sees only the intents the test's
        // taps start, which is what the ship-point assertNull relies on.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // its permission request
        main.findViewById(R.id.foot_item_map).performClick();
        // Index 1 is where the map fragment sits once the map footer item has been clicked.
        MapFragment tab = (MapFragment) main.getSupportFragmentManager().getFragments().get(1);
        // Waiting for the six overlays also makes sure baiduMap is set before the test reads it.
        Screens.settle(() -> tab.baiduMap != null && tab.baiduMap.getOverlays().size() == 6);
        return tab;
    }

    /** Taps the markers until the info window shows the given name. */
    private static void tapMarker(BaiduMap map, String name) {
        // Every overlay is cast to Marker, so the map must hold only markers. The name is checked
        // after each click, and the first match ends the loop.
        for (Overlay o : map.getOverlays()) {
            map.performMarkerClick((Marker) o);
            if (name.equals(((TextView) map.getInfoWindow().getView().findViewById(R.id.tv_warehouse)).getText().toString())) return;
        }
        // Reached only when no marker's info window shows the name; the name becomes the failure
        // message.
        throw new AssertionError(name);
    }

    @Test
    public void mapShowsOwnPositionCompassAndStopsAndAWarehouseOpensItsSignInScreen() {
        MapFragment tab = mapTab();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        // The location reaches the map later, so the test waits for location data before it
        // asserts.
        Screens.settle(() -> tab.baiduMap.getLocationData() != null);
        assertEquals(31.2, tab.baiduMap.getLocationData().latitude, 0.01);      // bd09ll is a few hundred metres off
        assertEquals(18f, tab.baiduMap.getMapStatus().zoom, 0f);
        // For a TYPE_ORIENTATION event, values[0] is the azimuth, and 90 is expected to come
        // through unchanged as the direction.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[]{90f, 0f, 0f}).build());
        assertEquals(90f, tab.baiduMap.getLocationData().direction, 0f);

        tapMarker(tab.baiduMap, "徐汇天钥桥路门店");
        tab.baiduMap.getInfoWindow().getView().performClick();
        assertNull(Screens.nextStarted());                       // a ship point has no sign-in screen

        tapMarker(tab.baiduMap, "上海嘉定二号仓");
        tab.baiduMap.getInfoWindow().getView().performClick();
        SignHouseActivity sign = Screens.next(SignHouseActivity.class);
        WarehouseMap house = (WarehouseMap) sign.getIntent().getSerializableExtra("wmap");
        assertEquals(12, house.getId());
        assertEquals(3001, house.getWaybillId());
        // A map click with a null point is enough to close the info window.
        tab.baiduMap.performMapClick(null);
        assertNull(tab.baiduMap.getInfoWindow());
        // This is checked last, so it covers every request made during the test.
        assertTrue(StandInServers.store().unknownRoutes.isEmpty());
    }
}
