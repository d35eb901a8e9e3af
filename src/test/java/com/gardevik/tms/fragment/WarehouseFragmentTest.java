/*
 * Exercises the warehouse list of a waybill opened from the main screen, and the diversion QR
 * dialog of a row. warehouses() signs in, taps a waybill row and returns the first fragment of
 * ShipWareActivity once its rows load. row() renders a list position past the header views,
 * texts() and find() walk the visible view tree, and tap() clicks a button in a row's dfLineLayout
 * and idles the main looper. Tests change the store before opening the tab, then drive the
 * buttons, camera and scanner through shadowed activity results. They assert the warehouse's
 * highest log type on the store through mix().
 */
package com.gardevik.tms.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.ScanStatusDialog;
import app.qrcode.encoding.QrCodeEncoder;

import com.baidu.mapapi.map.MapView;
import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.activity.CaptureActivity;
import com.gardevik.tms.activity.LocationMapActivity;
import com.gardevik.tms.activity.MainActivity;
import com.gardevik.tms.activity.OrderActivity;
import com.gardevik.tms.activity.ShipWareActivity;
import com.gardevik.tms.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;
import standin.Store;

/** J7 the warehouses of a waybill (WarehouseFragment, WarehouseListAdapter) and J8 the diversion QR code of a row. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseFragmentTest {

    /**
     * Taken in setUp after Screens.serve, so each test changes and reads the store that is serving
     * its requests.
     */
    private Store st;

    @Before
    public void setUp() {
        Screens.serve();
        st = StandInServers.store();
        Context app = RuntimeEnvironment.getApplication();
        // With GPS on and camera and storage granted, the sign-in, camera and album paths run
        // without permission prompts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The reloads an operation started are answered within its own test; closing the dialogs also stops the QR dialog's driver status polling. */
    @After
    public void tearDown() {
        Screens.finishRequests();
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
    }

    /** Signs in, taps the waybill row (1 = newest) and gives the warehouse tab once its rows are shown. */
    static WarehouseFragment warehouses(int row) {
        Screens.signIn();
        // Only the list is kept; the activity is reached later through the fragment.
        ListView bills = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.listview);
        // Waiting for more than three adapter rows makes sure the row positions the tests pass are
        // filled.
        Screens.settle(() -> bills.getAdapter() != null && bills.getAdapter().getCount() > 3);
        // The position is passed unchanged, so it counts list positions, header included.
        bills.performItemClick(null, row, 0);
        ShipWareActivity ship = Screens.next(ShipWareActivity.class);
        // Cleared so that later started intents belong to the warehouse tab and not to the
        // navigation that led there.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        WarehouseFragment tab = (WarehouseFragment) ship.getSupportFragmentManager().getFragments().get(0);
        Screens.settle(() -> tab.warehouseAdapter != null && tab.warehouseAdapter.getCount() > 0);
        return tab;
    }

    static View row(WarehouseFragment tab, int i) {
        // Each call builds a fresh view with no convertView, so texts and listeners reflect the
        // current adapter data. Here i is a data index, shifted past the headers.
        return tab.listview.getAdapter().getView(i + tab.listview.getHeaderViewsCount(), null, tab.listview);
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view adds nothing, and neither do its children, so only visible text is listed.
        // The depth-first order makes get(0) the first visible text.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The shown clickable text view of that text under the root, or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Only clickable text views match, so a plain label with the same text is passed over. The
        // first match in depth-first order wins.
        if (v instanceof TextView && v.isClickable() && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static void click(View v) {
        v.performClick();
        // Idling the main looper runs the work the click posted, such as showing a dialog, before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(WarehouseFragment tab, int i, String button) {
        // Only the row's dfLineLayout is searched. If the button is absent, find returns null and
        // click then throws.
        click(find(row(tab, i).findViewById(R.id.dfLineLayout), button));
    }

    static View dialog() {
        // This is always the most recently shown dialog, so a later dialog hides an earlier one
        // from this helper.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with a custom view keeps its text in toast_txt. A plain toast, or no toast at
        // all, falls back to Robolectric's latest toast text.
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    /** A picture of a QR code in the album, as the driver picks it in the scanner. */
    static Uri qrPicture(String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The code is encoded at 400 pixels and written as lossless PNG, so the code text can
            // be decoded back from the album picture.
            QrCodeEncoder.createQrCode(text, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    static void shows(WarehouseFragment tab, int i, String text) {
        Screens.settle(() -> texts(row(tab, i)).contains(text));
    }

    /** The state (highest log type) of the waybill's i-th warehouse on the server. */
    String mix(int waybill, int i) {
        return Store.mixType(st.waybill(waybill).warehouses.get(i));
    }

    void logs(int warehouse, String... types) {
        for (String type : types) {
            Store.WhLog l = new Store.WhLog();
            l.type = type;
            // Dated one hour back (3 600 000 ms), so a wait counted from the log time, such as the
            // minutes before loading, has already passed.
            l.addtime = System.currentTimeMillis() - 3600_000;
            // Logs are always added to waybill 3001, whichever warehouse is named.
            st.stop(st.waybill(3001), warehouse).logs.add(l);
        }
    }

    @Test
    public void driverSignsInLoadsAndLeavesByScanningTheWarehouseCode() throws Exception {
        WarehouseFragment tab = warehouses(1);
        tap(tab, 0, "签到");
        // Each step waits for the row's next button before checking the store: signing in gives
        // type 100, and confirming loading gives 200.
        shows(tab, 0, "确认装载");
        assertEquals("100", mix(3001, 0));
        tap(tab, 0, "确认装载");
        // Confirming the load opens a dialog offering a photo; choosing no photo completes the
        // loading straight away.
        click(find(dialog(), "不拍照"));
        shows(tab, 0, "扫码离场");
        assertEquals("200", mix(3001, 0));

        tap(tab, 0, "扫码离场");
        ShadowActivity host = shadowOf(tab.getActivity());
        // The scanner is started for a result, and its intent is kept so the result can be handed
        // back to the host.
        Intent scan = host.getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // tv_right opens the album inside CaptureActivity, and the picked picture carries code
        // "11", the id of the first warehouse.
        capture.findViewById(R.id.tv_right).performClick();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(qrPicture("11")));
        // The host gets the capture's own result code and intent, joining the two activities as
        // the system would.
        host.receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Screens.settle(() -> "离库成功".equals(toast()));
        assertEquals("300", mix(3001, 0));
        shows(tab, 0, "已离场");
        assertTrue(st.unknownRoutes.isEmpty());
    }

    @Test
    public void aCodeOfAnotherWarehouseIsRefused() {
        // Warehouse 11 is already signed in and loaded, so its row offers the leaving scan at
        // once.
        logs(11, "100", "200");
        WarehouseFragment tab = warehouses(1);
        tap(tab, 0, "扫码离场");
        ShadowActivity host = shadowOf(tab.getActivity());
        Intent scan = host.getNextStartedActivityForResult().intent;
        // The result is handed straight to the host with code 30. It names warehouse 12 while wmap
        // is the row's own warehouse, so the two do not match.
        host.receiveResult(scan, 30, new Intent().putExtra("Result", "12").putExtra("wmap", scan.getSerializableExtra("wmap")));
        Screens.settle(() -> "二维码与仓库不符".equals(toast()));
        // The type stays at 200, because the refused code adds no leaving log.
        assertEquals("200", mix(3001, 0));
    }

    /** Confirms the loading at the dingjin warehouse and opens the camera for the door sheet; gives the camera's intent. */
    static Intent doorSheetCamera(WarehouseFragment tab) {
        // At the second warehouse, one tap confirms loading with no sign-in first, and the row
        // then offers the door sheet photo.
        tap(tab, 1, "装载确认");
        shows(tab, 1, "门单拍照");
        tap(tab, 1, "门单拍照");
        return shadowOf(tab.getActivity()).getNextStartedActivityForResult().intent;
    }

    @Test
    public void dingjinLoadsAtOnceAndLeavesWithTheDoorSheetPhoto() throws Exception {
        WarehouseFragment tab = warehouses(1);
        Intent camera = doorSheetCamera(tab);
        ShadowActivity host = shadowOf(tab.getActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes nothing here, so the test writes a 1600x1200 JPEG to photoFile itself
        // before returning RESULT_OK with no data.
        try (FileOutputStream out = new FileOutputStream(tab.photoFile)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.receiveResult(camera, Activity.RESULT_OK, null);
        Screens.settle(() -> "图片上传成功".equals(toast()));
        assertEquals("300", mix(3001, 1));
        // The uploaded name is derived from photoFile. For example, a file named x.jpg is sent as
        // /warehouse/12/x_c.jpg, with type 3 as a form parameter.
        assertEquals("/warehouse/12/" + tab.photoFile.getName().replace(".jpg", "_c.jpg"), st.uploads.get(0).path);
        assertEquals("3", st.uploads.get(0).params.get("type"));
    }

    @Test
    public void aDoorSheetPhotoThatCannotBeDecodedIsKeptAsItIs() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);   // as on a device: bytes that are no picture decode to null
        WarehouseFragment tab = warehouses(1);
        Intent camera = doorSheetCamera(tab);
        ShadowActivity host = shadowOf(tab.getActivity());
        byte[] broken = "no picture".getBytes();
        Files.write(tab.photoFile.toPath(), broken);
        host.receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The bytes are unchanged, so a picture that decodes to null is left in place rather than
        // rewritten.
        assertArrayEquals(broken, Files.readAllBytes(tab.photoFile.toPath()));
    }

    @Test
    public void loadingWaitsTheConfiguredMinutesAfterSigningIn() {
        // The limit is set before the tab loads, so 30 minutes applies while the fresh sign-in has
        // 0 minutes behind it.
        for (Store.Dict d : st.dicts) if (d.dict_name.equals("限制签到完成装载时间")) d.dict_value = "30";
        WarehouseFragment tab = warehouses(1);
        tap(tab, 0, "签到");
        shows(tab, 0, "确认装载");
        tap(tab, 0, "确认装载");
        assertEquals("签到完成后, 请等30分钟确认装载", toast());
        // The latest dialog holds no photo button, which shows that loading was stopped before its
        // confirmation.
        assertNull(find(dialog(), "拍照"));
    }

    @Test
    public void aWaybillToBeBookedSignsInOnlyAfterTheCountdown() {
        // Setting slock to 1 puts the sign-in behind a dialog whose button counts down.
        st.waybill(3001).slock = "1";
        WarehouseFragment tab = warehouses(1);
        tap(tab, 0, "签到");
        TextView sign = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second, the button still shows its countdown in brackets.
        assertTrue(sign.getText().toString().startsWith("确认签到("));
        sign.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A click during the countdown signs nothing in, so no log exists five seconds later. The
        // second click, six seconds in, does sign in.
        assertNull(mix(3001, 0));
        sign.performClick();
        shows(tab, 0, "确认装载");
    }

    @Test
    public void outsideTheAreaReportsThePositionAndShowsTheGates() {
        // This stored position, longitude first, is the one the warehouse refuses, so signing in
        // reports it instead.
        MyApplication.sharedPrefs.putString("loc_bd", "121.4737,31.2304");
        WarehouseFragment tab = warehouses(1);
        tap(tab, 0, "签到");
        // The test waits for both the alert and exactly one GPS report.
        Screens.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && st.gpsReports.size() == 1);
        assertNull(mix(3001, 0));
        // The report names the warehouse by code WH01 and sends the stored position unchanged.
        assertEquals("WH01", st.gpsReports.get(0).get("warehouse"));
        assertEquals("121.4737,31.2304", st.gpsReports.get(0).get("location"));
        click(find(dialog(), "查看位置"));
        LocationMapActivity map = Screens.next(LocationMapActivity.class);
        // The map is considered ready once it holds four overlays.
        Screens.settle(() -> ((MapView) map.findViewById(R.id.tms_map)).getMap().getOverlays().size() == 4);
    }

    @Test
    public void theAddressOpensTheInstalledMapAppAtTheWarehouse() {
        // Registering the package makes that map app count as installed, so the address dialog
        // offers it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.autonavi.minimap");
        WarehouseFragment tab = warehouses(1);
        row(tab, 0).findViewById(R.id.tv_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.map_toast_gaodebt).performClick();
        Uri route = Screens.nextStarted().getData();
        assertEquals("androidamap", route.getScheme());
        // the Baidu position of the warehouse in Gaode's (GCJ-02) coordinates
        assertEquals(31.2242, Double.parseDouble(route.getQueryParameter("dlat")), 0.00005);
        assertEquals(121.5430, Double.parseDouble(route.getQueryParameter("dlon")), 0.00005);
    }

    @Test
    public void aRecycledRowOfAWarehouseWithoutPositionOpensNoMap() {
        // A latitude of 0 leaves warehouse 12 without a position.
        st.warehouse(12).lat = 0;
        WarehouseFragment tab = warehouses(1);
        // Row 0's view, which has an address listener, is passed as convertView for row 1. The
        // adapter must therefore drop that listener when it reuses the view.
        View recycled = tab.listview.getAdapter().getView(1 + tab.listview.getHeaderViewsCount(), row(tab, 0), tab.listview);
        assertFalse(recycled.findViewById(R.id.tv_address).hasOnClickListeners());
    }

    @Test
    public void aRowOpensTheOrdersOfItsWarehouse() {
        WarehouseFragment tab = warehouses(1);
        row(tab, 0).performClick();
        View orders = Screens.next(OrderActivity.class).getWindow().getDecorView();
        // The order screen must list 001 and 002 but never 003.
        Screens.settle(() -> texts(orders).containsAll(List.of("DD20251216001", "DD20251216002")) && !texts(orders).contains("DD20251216003"));
    }

    /** The list reply itself (the row drawing is not part of it). */
    @Test
    public void aWarehouseWhoseLogsCarryNoTypeIsStillListed() {
        WarehouseFragment tab = warehouses(1);
        // The only log has an addtime and no type, and parsing must still keep it.
        String reply = "{\"success\":true,\"obj\":{\"warehouse\":[{\"id\":11,\"name\":\"上海浦东一号仓\",\"address\":\"浦东\","
                + "\"warehouseLogsList\":[{\"addtime\":\"1765850000000\"}]}]}}";
        // The handler is called directly with status 200, null headers and UTF-8 bytes, so this
        // reply replaces the loaded list with its one warehouse.
        new WarehouseListResponseHandler(tab, 1).onSuccess(200, null, reply.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(1, tab.warehouseMaps.size());
        assertEquals(1, tab.warehouseMaps.get(0).getWarehouseLogs().size());
        assertTrue(texts(row(tab, 0)).contains("上海浦东一号仓"));
    }

    @Test
    public void aTypeThreeWarehouseIsLeftAutomatically() {
        // Logs above 200 are dropped by string comparison, which matches numeric order for these
        // three-digit types. That leaves waybill 3002's first warehouse loaded but not yet left.
        st.waybill(3002).warehouses.get(0).logs.removeIf(l -> l.type.compareTo("200") > 0);
        WarehouseFragment tab = warehouses(2);
        tap(tab, 0, "自动离场");
        shows(tab, 0, "已离场");
        assertEquals("300", mix(3002, 0));
    }

    // J8: the diversion QR code of a warehouse row

    /** Opens the diversion code of waybill 3001's second warehouse and fetches it; gives the dialog once the code shows. */
    View fetchedDiversionCode() {
        // Setting slock to 3 makes the second row offer the diversion QR code.
        st.waybill(3001).slock = "3";
        WarehouseFragment tab = warehouses(1);
        shows(tab, 1, "分流二维码");
        click(row(tab, 1).findViewById(R.id.rly_diversion));
        View qr = dialog();
        // tv_info starts the fetch. The dialog is ready when its first visible text starts with
        // the code prefix for waybill 3001.
        click(qr.findViewById(R.id.tv_info));
        Screens.settle(() -> texts(qr).get(0).startsWith("分流码:TMSQR|3001|"));
        return qr;
    }

    @Test
    public void driverShowsTheDiversionCodeAndIsToldToEnterOnceTheGateScannedIt() {
        View qr = fetchedDiversionCode();
        assertEquals("请在门岗出示二维码扫码入场", ((TextView) qr.findViewById(R.id.tv_error)).getText().toString());
        String first = texts(qr).get(0);
        // 重新获取: the same dialog offers the fetch again, which shows the code of the new token
        click(qr.findViewById(R.id.btn_retrieve));
        TextView info = qr.findViewById(R.id.tv_info);
        Screens.settle(() -> "点击获取二维码".equals(info.getText().toString()));
        click(info);
        // The new code ends with the store's current qrToken and differs from the first one, so a
        // new token was fetched.
        Screens.settle(() -> texts(qr).get(0).endsWith("|" + st.waybill(3001).qrToken) && !texts(qr).get(0).equals(first));
        // false records an entry scan; the dialog's polling must then show the enter message.
        st.gateScan(3001, false);
        Screens.settle(() -> "扫码成功,请入场!".equals(((TextView) qr.findViewById(R.id.tv_toast)).getText().toString()));
    }

    @Test
    public void theDiversionCodeIsFetchedWithTheDriversToken() {
        // The token is tied to the driver's phone and expires one hour from now.
        st.accessTokens.put("t-3001", new String[]{"13800138000", String.valueOf(System.currentTimeMillis() + 3600_000)});
        st.oauthSecret = "-";   // the app's own client credentials no longer pass: only the token does
        MyApplication.sharedPrefs.putString("kye_access_token", "t-3001");
        fetchedDiversionCode();
    }

    /** A gate reply with no status is passed over and polling goes on; the status shown holds up no pass of the screen's thread. */
    @Test
    public void aGateReplyWithoutStatusIsPassedOverAndTheEntryIsShownWithoutHoldingUpTheScreen() throws Exception {
        st.waybill(3001).slock = "3";
        WarehouseFragment tab = warehouses(1);
        shows(tab, 1, "分流二维码");
        StandInServers.locked(() -> {
            // A reply with no status is queued together with the entry scan in one locked block,
            // ahead of the real status.
            st.gateReplies.add("{\"success\":false,\"errorinfo\":\"系统繁忙\"}");
            st.gateScan(3001, false);
        });
        click(row(tab, 1).findViewById(R.id.rly_diversion));
        TextView toast = dialog().findViewById(R.id.tv_toast);
        // Polling runs for at most 15 seconds of wall time, because the status arrives from a
        // request outside the looper.
        long longest = 0, end = System.currentTimeMillis() + 15000;
        while (!"扫码成功,请入场!".equals(toast.getText().toString()) && System.currentTimeMillis() < end) {
            long t = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Each 200 ms of looper time is measured in real nanoseconds; one slow pass is enough
            // to break the half-second limit.
            longest = Math.max(longest, System.nanoTime() - t);
            Thread.sleep(50);
        }
        assertEquals("扫码成功,请入场!", toast.getText().toString());
        // The queued reply was used up, so the reply with no status was polled and passed over.
        assertTrue(st.gateReplies.isEmpty());
        assertTrue("the screen's thread was held up " + longest / 1_000_000 + " ms", longest < 500_000_000L);
    }

    @Test
    public void afterLoadingTheGateExitScanClosesTheCodeAndTellsTheDriverToLeave() {
        st.waybill(3001).slock = "3";
        logs(12, "200");
        // Warehouse 12 is loaded and the exit scan is recorded before the tab opens, so the first
        // poll already finds the exit.
        st.gateScan(3001, true);
        WarehouseFragment tab = warehouses(1);
        shows(tab, 1, "分流二维码");
        View diversion = row(tab, 1).findViewById(R.id.rly_diversion);
        // Rendering row 0 after row 1 makes the adapter's latest row differ from the row that is
        // then tapped.
        row(tab, 0);   // the list renders another row after it: the tapped row's warehouse still counts
        click(diversion);
        Dialog qr = ShadowDialog.getLatestDialog();
        Screens.settle(() -> ShadowDialog.getLatestDialog() instanceof ScanStatusDialog);
        // The QR dialog has closed by the time the status dialog shows.
        assertFalse(qr.isShowing());
        assertTrue(texts(dialog()).contains("扫码成功,请离场!"));
    }
}
