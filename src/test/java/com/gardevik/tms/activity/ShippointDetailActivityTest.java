/*
 * Follows a driver from a waybill's ship point through arrival, photo or manual sign-in, and on to
 * the delivery screen. openShippoint walks the real navigation from the main list to
 * ShippointDetailActivity, with the position stored under loc_bd. The tests then act on tv_right,
 * whose text moves from one step label to the next as the store records the arrival. The helpers
 * are static and package-visible so other tests can reuse them. tearDown lets any reload the last
 * step started finish inside the same test.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.service.ImageCacheService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServers;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ShippointDetailActivityTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() throws Exception {
        Screens.serve();
        // Granted before each test, so the camera flows do not stop at a permission request.
        grantCamera();
    }

    /** A reload the last step started (after a sign, the order list) is answered within its own test. */
    @After
    public void tearDown() {
        Screens.finishRequests();
    }

    /** The camera screens need these. */
    static void grantCamera() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A camera photo. */
    static void jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap compressed as JPEG at quality 90 gives the upload a real image
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Counts only data rows by taking header and footer views off the adapter count. It returns -1
     * while the list has no adapter, so a wait for 0 rows cannot pass before the list is loaded.
     */
    static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks the row (1 = first under the header) of a list, as the driver taps it. */
    static void tap(ListView list, int row) {
        // Builds the row view from the adapter and passes the same index as both position and id.
        // The index counts the header, so row 1 is the first data row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Waits for the dialog on top to show a button with this text, and presses it. */
    static void press(String text) {
        // A one-element array lets the settle condition hand the found button out of the lambda.
        View[] button = {null};
        // Rechecks the top dialog on every pass, so a dialog that replaces another one is still
        // searched.
        Screens.settle(() -> ShadowDialog.getLatestDialog() != null
                && (button[0] = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) != null);
        button[0].performClick();
    }

    private static View find(View v, String text) {
        // Depth-first search: returns the view itself if it is a TextView with exactly this text,
        // otherwise the first match among its children in order, or null when nothing matches.
        View f = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
        for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) f = find(((ViewGroup) v).getChildAt(i), text);
        return f;
    }

    /** Signs in and goes main screen -> waybill row -> ship point tab row -> ship point screen, at this position ("lng,lat"). */
    static ShippointDetailActivity openShippoint(int waybillRow, String position) {
        Screens.signIn();
        // Stored before the main screen is built so the screens read this position; the tests pass
        // an empty string for the case without a position.
        MyApplication.sharedPrefs.putString("loc_bd", position);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView bills = main.findViewById(R.id.listview);
        // The main list must show two waybills before waybillRow picks one of them.
        Screens.settle(() -> rows(bills) == 2);
        tap(bills, waybillRow);
        ShipWareActivity ware = Screens.next(ShipWareActivity.class);
        // Switches the waybill screen to its second tab, whose fragment holds the ship point list.
        ware.pager.setCurrentItem(1);
        ListView points = ware.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview);
        Screens.settle(() -> rows(points) > 0);
        tap(points, 1);
        ShadowDialog.reset();   // the main screen's auto-start notice
        ShadowAlertDialog.reset();
        ShippointDetailActivity detail = Screens.next(ShippointDetailActivity.class);
        shadowOf(app()).clearNextStartedActivities();   // the main screen's battery and permission requests
        return detail;
    }

    @Test
    public void driverArrivesWithPhotoThenSignsAfterBrowsingSignPictures() throws Exception {
        ShippointDetailActivity detail = openShippoint(1, "121.442,31.195");
        ListView orders = detail.findViewById(R.id.lv_shipment);
        // Waits for the point's single order and for tv_right to show the arrival step.
        Screens.settle(() -> rows(orders) == 1 && "到货".equals(detail.tv_right.getText().toString()));
        assertEquals("徐汇天钥桥路门店(ZD20251216001)", detail.tv_shipment_point_name.getText().toString());

        // Arrival with a photo: the chosen option starts the camera. The test then writes a JPEG
        // to the file the screen expects and returns RESULT_OK as the camera would.
        detail.tv_right.performClick();
        press("拍照");
        Intent camera = Screens.nextStarted();
        jpeg(detail.photoFile);
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        Store store = StandInServers.store();
        // The arrival time and exactly one upload appear in the store once the photo has been
        // sent.
        Screens.settle(() -> store.waybill(3001).shippoints.get(0).arriveTime != null && store.uploads.size() == 1);
        // The upload path joins the ship point id, 21 here, with the uploaded file's name.
        assertEquals("/shippoint/21/" + store.uploads.get(0).fileName, store.uploads.get(0).path);
        // The point's order moves to status 500 with the arrival.
        assertEquals("500", store.order(4101).status);
        Screens.settle(() -> "交货".equals(detail.tv_right.getText().toString()));

        // the sign pictures of the point's customer are fetched in the background
        Intent[] cache = {null};
        // Drains the started-service queue until an ImageCacheService intent shows up; any other
        // services started in the meantime are skipped.
        Screens.settle(() -> {
            for (Intent s; (s = shadowOf(app()).getNextStartedService()) != null; )
                if (s.getComponent().getClassName().equals(ImageCacheService.class.getName())) cache[0] = s;
            return cache[0] != null;
        });
        List<String> urls = new ArrayList<>();
        // Listens on the local broadcast that carries the picture URLs and collects every list it
        // receives.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                urls.addAll(i.getStringArrayListExtra("key_receiver_pic_urls"));
            }
        }, new IntentFilter("local_receiver_sign_pic_params"));
        // Runs the service with the intent the screen started, since Robolectric does not run
        // started services on its own.
        Robolectric.buildService(ImageCacheService.class, cache[0]).create().startCommand(0, 1);
        // Two sign pictures are expected for this customer.
        Screens.settle(() -> urls.size() == 2);
        // The next tap starts the sign picture browser, which the test builds from the started
        // intent.
        detail.tv_right.performClick();
        Intent browse = Screens.nextStarted();
        SignPicBrowserActivity browser = Robolectric.buildActivity(SignPicBrowserActivity.class, browse).setup().get();
        // The counter shows the first of the two pictures.
        assertEquals("1/2", browser.mTvImageCount.getText().toString());
        browser.btnOk.performClick();
        // The browser's result code is handed back to the detail screen by hand, because the two
        // activities were built separately.
        shadowOf(detail).receiveResult(browse, shadowOf(browser).getResultCode(), null);
        Screens.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Picks the first item of the list dialog, which starts NormalDeliveryActivity for order
        // 4101.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent sign = Screens.nextStarted();
        assertEquals(NormalDeliveryActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("4101", sign.getStringExtra("id"));
    }

    @Test
    public void withoutAPositionTheDriverConfirmsTheArrivalAndSignsInByHandWithoutPhoto() {
        // Waybill row 2 with an empty position: the arrival has to be confirmed and signed in by
        // hand.
        ShippointDetailActivity detail = openShippoint(2, "");
        Screens.settle(() -> "到货".equals(detail.tv_right.getText().toString()));
        detail.tv_right.performClick();
        press("已到达");
        press("手动签到");
        press("不拍照");
        Store.WaybillShippoint drop = StandInServers.store().waybill(3002).shippoints.get(0);
        Screens.settle(() -> drop.arriveTime != null && "交货".equals(detail.tv_right.getText().toString()));
        // The sign log records a manual sign-in, and with no photo nothing was uploaded.
        assertEquals("manual-location", drop.signLogs.get(0).kind);
        assertTrue(StandInServers.store().uploads.isEmpty());
    }

    @Test
    public void theMapOfAPointSignsInAutomaticallyWhenTheTruckIsThere() {
        Store store = StandInServers.store();
        // Both orders of the point are set to status 600 under the store's lock before the screens
        // load them.
        StandInServers.locked(() -> store.order(4201).status = store.order(4202).status = "600");
        ShippointDetailActivity detail = openShippoint(2, "120.718,31.321");
        ListView orders = detail.findViewById(R.id.lv_shipment);
        Screens.settle(() -> rows(orders) == 2);
        // With no position stored, the map button starts nothing.
        MyApplication.sharedPrefs.putString("loc_bd", "");   // no fix yet
        detail.findViewById(R.id.iv_position).performClick();
        assertNull(Screens.nextStarted());
        MyApplication.sharedPrefs.putString("loc_bd", "120.718,31.321");
        detail.findViewById(R.id.iv_position).performClick();
        ShippointLocationActivity map = Screens.next(ShippointLocationActivity.class);
        // The distance text names this ship point.
        assertTrue(map.text_distance.getText().toString().contains("苏州工业园区门店(ZD20251215002)"));
        Store.WaybillShippoint drop = store.waybill(3002).shippoints.get(0);
        Screens.settle(() -> drop.arriveTime != null);
        // With the truck's position at the point, the map screen signs in by itself and the log
        // records it as auto.
        assertEquals("auto", drop.signLogs.get(0).kind);
    }

    @Test
    public void thePositionButtonOfAPointWithNoOrdersDoesNothing() {
        Store store = StandInServers.store();
        // Removes every order of ship point 23, so the detail list comes back empty.
        StandInServers.locked(() -> store.orders.removeIf(o -> o.shippointId == 23));
        ShippointDetailActivity detail = openShippoint(2, "120.718,31.321");
        ListView orders = detail.findViewById(R.id.lv_shipment);
        Screens.settle(() -> rows(orders) == 0);
        detail.findViewById(R.id.iv_position).performClick();
        // With no orders, the position button starts no screen even though a position is stored.
        assertNull(Screens.nextStarted());
    }
}
