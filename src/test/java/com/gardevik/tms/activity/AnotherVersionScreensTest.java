/*
 * Opens OrderDetailActivity, PercenalCenterActivity, ReadHelpActivity and OrderOperationActivity
 * directly with Robolectric, passing an Order or a flag extra. The tests check what the screens
 * show and what their requests change in the store of StandInServers, starting each time from a
 * fresh store and a signed-in seed driver. The delivery tests follow an order's status codes
 * through arrival, abnormal hand-over and completion. They also track the list of running delivery
 * ids in the user info, along with GPSLocationServer, which the screen starts and stops.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.Order;
import com.gardevik.tms.gps.GPSLocationServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

/** J24: the screens of another version that nothing opens, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class AnotherVersionScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Screens.serve();
        Screens.signIn();
    }

    /**
     * Only the fields the screens read are set. The order code comes from the store, so the
     * requests the screen sends match a stored order.
     */
    private static Intent withOrder(Class<?> screen, String key, int id, String status) {
        Order o = new Order();
        o.setId(String.valueOf(id));
        o.setCode(StandInServers.store().order(id).orderCode);
        o.setStatus(status);
        o.setJuli("2500");
        // The extra name is the one each screen reads, which differs: "orderMx" for the detail
        // screen, "orderMx1" for the operation screen.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, o);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void orderDetailReportsArrivalThenAnAbnormalDelivery() {
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class,
                withOrder(OrderDetailActivity.class, "orderMx", 4201, "450")).setup().get();
        // Status 450 selects the in-delivery text, and juli "2500" is shown divided by 1000 with a
        // unit.
        assertEquals("DD20251215001", text(screen, R.id.ordercode1));
        assertEquals("正在火速配送中", text(screen, R.id.zhuanghucangku));
        assertEquals("2.5公里", text(screen, R.id.juli2));
        screen.findViewById(R.id.order_daoda).performClick();
        // The hand-over button appears only after the arrival request's reply, which is also when
        // the store holds 500.
        Screens.settle(() -> screen.findViewById(R.id.order_jiaohuo).getVisibility() == View.VISIBLE);
        assertEquals("500", StandInServers.store().order(4201).status);

        // Cleared so that the started screen checked below is the one opened by the abnormal
        // report.
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.orderyichang).performClick();
        // The toast marks the reply of the abnormal request. By then the store holds 700 and the
        // screen has opened the order list.
        Screens.settle(() -> "交货异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("700", StandInServers.store().order(4201).status);
        assertEquals(OrderActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void startedDeliveryRunsTheLocationServiceUntilTheOrderIsDone() {
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class,
                withOrder(OrderDetailActivity.class, "orderMx", 4101, "400")).setup().get();
        screen.findViewById(R.id.order_daoda).performClick();
        // Starting the delivery records 4101 as the running delivery once the server has set 450,
        // and starts GPSLocationServer.
        Screens.settle(() -> "4101".equals(MyApplication.getUserinfo().getCarpaisong()));
        assertEquals("450", StandInServers.store().order(4101).status);
        assertEquals(GPSLocationServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        screen.findViewById(R.id.orderwancheng).performClick();
        // Completing it empties the list, sets 600 and stops the service.
        Screens.settle(() -> "".equals(MyApplication.getUserinfo().getCarpaisong()));
        assertEquals("600", StandInServers.store().order(4101).status);
        assertEquals(GPSLocationServer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void finishingOneOfTwoDeliveriesKeepsTheOtherWhole() {
        MyApplication.getUserinfo().setCarpaisong("24101");   // a delivery started before, whose id holds this one's
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class,
                withOrder(OrderDetailActivity.class, "orderMx", 4101, "400")).setup().get();
        screen.findViewById(R.id.order_daoda).performClick();
        // The new id is appended after a full-width comma, not an ASCII one.
        Screens.settle(() -> "24101，4101".equals(MyApplication.getUserinfo().getCarpaisong()));
        screen.findViewById(R.id.orderwancheng).performClick();
        // Waits for any change, then checks that removing 4101 left "24101" whole instead of
        // cutting the matching text out of it.
        Screens.settle(() -> !"24101，4101".equals(MyApplication.getUserinfo().getCarpaisong()));
        assertEquals("24101", MyApplication.getUserinfo().getCarpaisong());
    }

    @Test
    public void personalCenterChangesThePlateAndShowsARefusal() {
        PercenalCenterActivity screen = Robolectric.buildActivity(PercenalCenterActivity.class,
                new Intent(app, PercenalCenterActivity.class).putExtra("change1", "change1")).setup().get();
        assertEquals("13800138000", text(screen, R.id.tv_shoujihao));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();

        // An unknown plate is refused and a known one accepted, each with its own toast text.
        String[][] tries = {{"沪Z00000", "车牌号不存在"}, {"沪B67890", "修改成功"}};
        for (String[] t : tries) {
            screen.findViewById(R.id.chepai).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_input)).setText(t[0]);
            dialog.findViewById(R.id.btn_positive).performClick();
            Screens.settle(() -> ShadowToast.getLatestToast() != null);
            assertEquals(t[1], ShadowToast.getTextOfLatestToast());
            // Reset so the next round's settle waits for a new toast instead of seeing this one.
            ShadowToast.reset();
        }
        // The accepted plate links the seed driver to vehicle 502 in the store, and the screen
        // shows the new plate.
        assertEquals("502", StandInServers.store().driverByPhone("13800138000").vehicleId);
        assertEquals("沪B67890", text(screen, R.id.tv_chepaihao));
        shadowOf(app).clearNextStartedActivities();
        // Back leaves by starting MainActivity, so nextStarted sees it.
        screen.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void roadHelpSendsTheTilesAccidentCode() {
        ReadHelpActivity screen = Robolectric.buildActivity(ReadHelpActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.road_gridview);
        // Tile 5 is clicked with position and id both 5, passing the adapter's own view for that
        // tile.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        Screens.settle(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report carries accident code 700 for that tile and user id 1001 of the signed-in
        // driver.
        assertEquals("700", StandInServers.store().supportReports.get(0).get("accidentStatus"));
        assertEquals("1001", StandInServers.store().supportReports.get(0).get("user_id"));
    }

    @Test
    public void orderOperationReadsItsOrder() {
        OrderOperationActivity screen = Robolectric.buildActivity(OrderOperationActivity.class,
                withOrder(OrderOperationActivity.class, "orderMx1", 4101, "300")).setup().get();
        // The extra is read into the screen's orderMx field, and the screen stays open.
        assertEquals("4101", screen.orderMx.getId());
        assertFalse(screen.isFinishing());
    }
}
