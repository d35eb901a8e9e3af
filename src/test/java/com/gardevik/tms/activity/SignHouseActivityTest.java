/*
 * Drives the warehouse sign-in screen through its steps for the first warehouse of waybill 3001.
 * open reaches the screen from the map tab by tapping the warehouse's marker and then its info
 * window. press waits for a step button to appear in dfLineLayout before clicking it. scan answers
 * the scanner activity the screen started. The tests read the stop's state through Store.mixType
 * to see how far each run of steps got.
 */
package com.gardevik.tms.activity;

import static com.gardevik.tms.fragment.WarehouseFragmentTest.find;
import static com.gardevik.tms.fragment.WarehouseFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureSupportMapFragment;
import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.bean.WarehouseMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServers;
import standin.Store;

/** J11 the warehouse sign-in screen, opened from a warehouse's info window on the map tab. */
@RunWith(RobolectricTestRunner.class)
public class SignHouseActivityTest {

    /**
     * The warehouse stop of waybill 3001 the screen acts on.
     */
    private Store.WaybillWarehouse stop;

    @Before
    public void setUp() {
        Screens.serve();
        stop = StandInServers.store().waybill(3001).warehouses.get(0);
    }

    /** The marker of warehouse 上海浦东一号仓 on the map tab, or null. */
    static Marker marker(MainActivity main) {
        // Searches the overlays of every map fragment for one whose extra info holds a
        // WarehouseMap with this name; fragments that are not map fragments contribute an empty
        // list.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Overlay o : f instanceof TextureSupportMapFragment ? ((TextureSupportMapFragment) f).getBaiduMap().getOverlays() : java.util.List.<Overlay>of())
                if (o.getExtraInfo() != null && o.getExtraInfo().getSerializable("WarehouseMap") != null
                        && ((WarehouseMap) o.getExtraInfo().getSerializable("WarehouseMap")).getName().equals("上海浦东一号仓")) return (Marker) o;
        return null;
    }

    /** Signs in, opens the map tab, taps the warehouse's marker and then its info window. */
    static SignHouseActivity open() {
        Screens.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.foot_item_map).performClick();
        // Waits until the marker exists before it is clicked.
        Screens.settle(() -> marker(main) != null);
        // Cleared so that later reads of the started-activity queue begin with what the info
        // window opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BaiduMap map = ((TextureSupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.tms_map)).getBaiduMap();
        map.performMarkerClick(marker(main));
        map.getInfoWindow().getView().performClick();
        return Screens.next(SignHouseActivity.class);
    }

    static void press(SignHouseActivity sign, String button) {
        // The step row changes as the stop advances, so the button is looked up again after the
        // wait.
        Screens.settle(() -> find(sign.dfLineLayout, button) != null);
        find(sign.dfLineLayout, button).performClick();
    }

    /** The scanner the operation opened reads that code. */
    static void scan(SignHouseActivity sign, String code) {
        // Takes the activity the screen started for a result and checks that it is the scanner.
        Intent scan = shadowOf(sign).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Returns the code in the Result extra, with result code 30.
        shadowOf(sign).receiveResult(scan, 30, new Intent().putExtra("Result", code));
    }

    @Test
    public void driverGoesThroughSignInLoadLeaveAndDepartureUntilTheScreenCloses() {
        SignHouseActivity sign = open();
        assertEquals("上海市浦东新区张江路88号", sign.adress.getText().toString());
        press(sign, "签到");
        press(sign, "装货");
        press(sign, "离场");
        // Code 11 is accepted here, and departure follows.
        scan(sign, "11");
        press(sign, "发车");
        // After departure the stop's mix type is 400 and the step row holds five children.
        Screens.settle(() -> "400".equals(Store.mixType(stop)) && sign.dfLineLayout.getChildCount() == 5);
        Screens.settle(sign::isFinishing);
        // No request went to a route the store does not know.
        assertTrue(StandInServers.store().unknownRoutes.isEmpty());
    }

    @Test
    public void aCodeOfAnotherWarehouseLeavesNothing() {
        SignHouseActivity sign = open();
        press(sign, "签到");
        press(sign, "装货");
        press(sign, "离场");
        // Code 12 is rejected: a dialog reports the mismatch and the stop stays at mix type 200.
        scan(sign, "12");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("扫描的二维码与当前仓库不符"));
        assertEquals("200", Store.mixType(stop));
    }
}
