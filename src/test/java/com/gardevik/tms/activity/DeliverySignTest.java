/*
 * Drives signing for a delivery end to end. ShippointDetailActivity of ship point 23 opens
 * NormalDeliveryActivity with the chosen order ids, and that screen uploads a remark, a reason and
 * photos, then finishes. When the driver is away from the point, VerifyShippointActivity reports
 * the GPS position with camera photos. Photos arrive as answered activity results, from a written
 * JPEG, a non-picture file or a deleted file, to cover decode failures. After each submit the
 * store is read back for statuses, remarks, attachments and positions, and tests that start
 * GPSLocationServer destroy it at the end.
 */
package com.gardevik.tms.activity;

import static com.gardevik.tms.activity.ShippointDetailActivityTest.jpeg;
import static com.gardevik.tms.activity.ShippointDetailActivityTest.openShippoint;
import static com.gardevik.tms.activity.ShippointDetailActivityTest.press;
import static com.gardevik.tms.activity.ShippointDetailActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.db.ImgRecord;
import com.gardevik.tms.db.PositionDatabase;
import com.gardevik.tms.gps.GPSLocationServer;
import com.gardevik.tms.gps.LocationDrive;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;
import standin.Store;

/** J10: the sign screens NormalDeliveryActivity (-> JHActivity, error-log mail) and VerifyShippointActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeliverySignTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        Screens.serve();
        ShippointDetailActivityTest.grantCamera();
        // Fetched after serve, so it is the freshly reset seed store.
        store = StandInServers.store();
    }

    /** The driver taps the add-photo cell, picks "from the gallery", and the gallery returns this photo. */
    private static void addPhoto(NormalDeliveryActivity screen, String name) throws Exception {
        GridView grid = screen.gv_add_pic;
        // The add cell is taken as the adapter's last position; clicking its image opens the
        // source dialog.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File photo = new File(screen.getExternalFilesDir("Pictures"), name);
        // A name starting with "broken" gets text bytes instead of a JPEG, for the decode-failure
        // test.
        if (name.startsWith("broken")) Files.write(photo.toPath(), "no picture".getBytes());
        else jpeg(photo);
        // Answers the picker intent the screen started, returning the file's Uri as a gallery
        // would.
        shadowOf(screen).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The driver taps the add cell of the verify screen and the phone's camera app takes a photo. */
    private static void shoot(VerifyShippointActivity verify) throws Exception {
        // a phone with a camera app and free storage
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        // Registered so the capture intent resolves to a camera app.
        shadowOf(ShippointDetailActivityTest.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        File sd = Environment.getExternalStorageDirectory();
        // Half of the 100000 blocks are free and available.
        ShadowStatFs.registerStats(sd, 100_000, 50_000, 50_000);
        ShadowEnvironment.setExternalStoragePublicDirectory(sd.toPath());
        // The add cell sits right after the photos, at index picPaths.size().
        verify.gv_add_pic.getAdapter().getView(verify.picPaths.size(), null, verify.gv_add_pic).findViewById(R.id.image).performClick();
        Intent shot = Screens.nextStarted();
        // the camera writes where the Uri points (root "external" of the FileProvider)
        jpeg(new File(sd, ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring("/external".length())));
        // The camera returns no data; the screen reads the file it asked the camera to write.
        shadowOf(verify).receiveResult(shot, Activity.RESULT_OK, null);
    }

    /** Ship point 23 of waybill 3002, arrived: the driver picks all orders (or only the first) and a sign choice. */
    private NormalDeliveryActivity signScreen(int choice, boolean firstOnly) throws Exception {
        // Inside StandInServers.locked, marks the point arrived and puts both orders at 500, so
        // the detail screen offers hand-over.
        StandInServers.locked(() -> {
            store.waybill(3002).shippoints.get(0).arriveTime = System.currentTimeMillis();
            store.order(4201).status = store.order(4202).status = "500";
        });
        ShippointDetailActivity detail = openShippoint(2, "120.718,31.321");
        ListView orders = detail.findViewById(R.id.lv_shipment);
        // Together these mean the order list and the button state have both come back from the
        // server.
        Screens.settle(() -> rows(orders) == 2 && detail.cb_select_all.isChecked() && "交货".equals(detail.tv_right.getText().toString()));
        if (firstOnly) {
            Thread.sleep(500);   // the driver reads the screen: the reloaded totals have come in
            // One more looper round delivers those replies before the selection is changed.
            Screens.settle(() -> true);
            // Unticking select-all clears every row, then one row is ticked, leaving the single
            // order checked below as 4201.
            detail.cb_select_all.performClick();
            orders.getAdapter().getView(1, null, orders).findViewById(R.id.cb_select).performClick();
        }
        detail.tv_right.performClick();
        Screens.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 is a normal sign and item 1 an abnormal one, as the tests below use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        Intent sign = Screens.nextStarted();
        // Here the order ids are joined with an ASCII comma.
        assertEquals(firstOnly ? "4201" : "4201,4202", sign.getStringExtra("id"));
        return Robolectric.buildActivity(NormalDeliveryActivity.class, sign).setup().get();
    }

    @Test
    public void driverSignsAllOrdersOfThePointWithAPhotoAndSeesTheWaybillDone() throws Exception {
        NormalDeliveryActivity sign = signScreen(0, false);
        sign.et_remark.setText("货已收齐");
        addPhoto(sign, "sign1.jpg");
        sign.btn_sure.performClick();
        Screens.settle(sign::isFinishing);
        // Signing every order of the point sets 600 on each, copies the remark and the photo to
        // both, and completes waybill 3002.
        assertEquals("600", store.order(4201).status);
        assertEquals("货已收齐", store.order(4202).remark);
        assertEquals(1, store.order(4202).attachments.size());
        assertNotNull(store.waybill(3002).completeTime);
        // JHActivity's back button leads to MainActivity.
        Screens.next(JHActivity.class).btn_bank.performClick();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anAbnormalSignOfOneOrderNeedsAReasonFromTheServersList() throws Exception {
        NormalDeliveryActivity sign = signScreen(1, true);
        // The reason spinner is filled from the server's list, and six entries are expected.
        Screens.settle(() -> sign.sp_cause.getCount() == 6);
        addPhoto(sign, "damage.jpg");
        sign.btn_sure.performClick();
        // Submitting while the first entry is still selected is refused with this toast.
        assertEquals("请选择异常类型！", ShadowToast.getTextOfLatestToast());
        sign.sp_cause.setSelection(2);
        // Choosing index 2 sets the screen's remark to that reason, which is awaited with settle.
        Screens.settle(() -> "货物破损".equals(sign.remark));
        sign.btn_sure.performClick();
        Screens.settle(sign::isFinishing);
        assertEquals("700", store.order(4201).status);
        assertEquals("货物破损", store.order(4201).signReason);
        assertEquals(1, store.order(4201).attachments.size());
        // Only the picked order changes; 4202 stays at 500.
        assertEquals("500", store.order(4202).status);
        assertNull(Screens.nextStarted());   // back to the point, not to the done screen
    }

    @Test
    public void aPhotoThatCannotBeSentWaitsInThePendingTableAndTheErrorLogIsMailed() throws Exception {
        NormalDeliveryActivity sign = signScreen(0, false);
        ShadowBitmapFactory.setAllowInvalidImageData(false);   // a file that is no picture decodes to null, as on a device
        addPhoto(sign, "broken.jpg");
        sign.btn_sure.performClick();
        // After the dialog button "发送" is pressed, the order is signed even though its photo could
        // not be sent.
        press("发送");
        assertEquals("600", store.order(4201).status);
        // The photo that could not be sent is kept in PositionDatabase, as one record pointing at
        // the broken file.
        List<ImgRecord> pending = PositionDatabase.getInstance(sign).getImgRecords();
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).getImgs().endsWith("broken.jpg"));
        Screens.settle(() -> sign.isFinishing() && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The error log reaches StandInServers as a mail with the prefixed subject.
        assertTrue(StandInServers.mails().get(0).getSubject().startsWith("TMS异常日志_"));
    }

    @Test
    public void farFromThePointTheDriverReportsItsPositionWithAPhotoAndArrives() throws Exception {
        // Clears locations left by other tests before GPSLocationServer starts.
        LocationDrive.reset();
        // The driver's position lies away from the point's stored latitude 31.321, so arrival
        // needs verification.
        ShippointDetailActivity detail = openShippoint(2, "120.746,31.337");
        // startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<GPSLocationServer> gps = Robolectric.buildService(GPSLocationServer.class).create().startCommand(0, 1);
        LocationDrive.fixAt(31.337, 120.746);
        // Waits until the screen offers arrival.
        Screens.settle(() -> "到货".equals(detail.tv_right.getText().toString()));
        detail.tv_right.performClick();
        // The driver is warned about the distance and continues, which opens
        // VerifyShippointActivity.
        press("继续提交");
        Intent open = Screens.nextStarted();
        VerifyShippointActivity verify = Robolectric.buildActivity(VerifyShippointActivity.class, open).setup().get();
        // Dismisses the notice the verify screen shows on start.
        press("知道了");
        shoot(verify);
        verify.btn_sure.performClick();
        press("确定");
        // The point is verified at the GPS position, not at its stored one.
        assertTrue(store.shippoint(23).verified);
        assertEquals(31.337, store.shippoint(23).lat, 1e-4);
        assertEquals(1, store.shippoint(23).verifyImages.size());

        // The verify screen's result code is handed back to the detail screen, which then records
        // the arrival.
        shadowOf(detail).receiveResult(open, shadowOf(verify).getResultCode(), null);
        Screens.settle(() -> store.waybill(3002).shippoints.get(0).arriveTime != null);
        // Destroying the service keeps its location updates out of later tests.
        gps.destroy();
    }

    @Test
    public void theVerifyScreenTakesFourPhotosAndReportsAnErrorPageAndAPhotoThatIsGone() throws Exception {
        LocationDrive.reset();
        // This test opens the verify screen directly, so it signs in itself.
        Screens.signIn();
        ServiceController<GPSLocationServer> gps = Robolectric.buildService(GPSLocationServer.class).create().startCommand(0, 1);
        LocationDrive.fixAt(31.337, 120.746);
        VerifyShippointActivity verify = Robolectric.buildActivity(VerifyShippointActivity.class, new Intent(ShippointDetailActivityTest.app(),
                VerifyShippointActivity.class).putExtra("shippointId", "23").putExtra("phone", "13800138000")).setup().get();
        press("知道了");
        for (int i = 0; i < 4; i++) {
            if (i > 0) Thread.sleep(1100);   // the camera names its photos by the second
            shoot(verify);
        }
        GridView grid = verify.gv_add_pic;
        View add = grid.getAdapter().getView(4, null, grid);   // four photos hide the add cell
        assertEquals(View.GONE, add.findViewById(R.id.image).getVisibility());
        // Deleting the first of four photos leaves three, so the add cell moves to position 3.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.child_delete).performClick();
        // the grid hands the hidden cell back for the add cell, now the fourth
        assertEquals(View.VISIBLE, grid.getAdapter().getView(3, add, grid).findViewById(R.id.image).getVisibility());

        // Every request to that path now gets an HTML error page.
        store.errorPages.put("/tms/shippoint/ptInitLocation", "<html><body>502 Bad Gateway</body></html>");
        verify.btn_sure.performClick();   // the first try and both retries get the error page
        Screens.settle(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(31.321, store.shippoint(23).lat, 1e-4);   // the seed's position stays
        store.errorPages.clear();

        ShadowBitmapFactory.setAllowInvalidImageData(false);   // a missing file decodes to null, as on a device
        new File(verify.picPaths.get(0)).delete();   // a photo deleted before it is sent
        // One of the three remaining files is gone, so two images upload, the position is saved,
        // and a toast reports the failed image.
        verify.btn_sure.performClick();
        Screens.settle(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(31.337, store.shippoint(23).lat, 1e-4);
        assertEquals(2, store.shippoint(23).verifyImages.size());
        // Destroyed so the service stops with the test.
        gps.destroy();
    }
}
