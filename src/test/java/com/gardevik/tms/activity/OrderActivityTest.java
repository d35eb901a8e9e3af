/*
 * Tests order screens reached from a waybill's warehouse row. The path runs from MainActivity to
 * ShipWareActivity, then OrderActivity, then OrderDetailNAtivity with its header, timeline and
 * goods page. The tests also check per-row status badge colours and that a loading dialog left up
 * while the screen is paused closes when the screen is destroyed. OrderDetailHostAtivity, the
 * history's detail, is opened with an Order under "orderMx". Its tests cover the full timeline,
 * the picture viewer, an order line with no order number, and an unknown order id. The static
 * helpers wait on list row counts and read text from row views.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.bean.Order;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ImageViewerDialog;
import app.dialog.LoadingDialog;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Before
    public void setUp() {
        Screens.serve();
        Screens.signIn();
    }

    /**
     * Waits until the list has exactly count data rows, not counting headers and footers, then
     * returns it. A count never reached means the wait never ends.
     */
    private static ListView rows(Activity screen, int id, int count) {
        ListView list = screen.findViewById(id);
        Screens.settle(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        return list;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Timeline entries are the direct children of the timeline layout, in order.
     */
    private static String title(ViewGroup timeline, int row) {
        return ((TextView) timeline.getChildAt(row).findViewById(R.id.orderState_title)).getText().toString();
    }

    /**
     * Offsets by the header count so row 0 is the first data row.
     */
    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void warehouseRowListsItsOrdersAndARowOpensDetailTimelineAndGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 1 is the first data row behind one header.
        rows(main, R.id.listview, 2).performItemClick(null, 1, 0);      // waybill 3001
        ShipWareActivity ship = Screens.next(ShipWareActivity.class);
        ListView houses = rows(ship, R.id.listview, 2);
        // The warehouse row acts on a click on its own view, so the test clicks the first data
        // row's view instead of calling performItemClick.
        houses.getAdapter().getView(houses.getHeaderViewsCount(), null, houses).performClick();   // WH01
        OrderActivity orders = Screens.next(OrderActivity.class);
        ListView list = rows(orders, R.id.listview, 2);
        assertEquals("DD20251216001", cell(list, 0, R.id.tv_order_id));

        list.performItemClick(null, 1, 0);
        OrderDetailNAtivity detail = Screens.next(OrderDetailNAtivity.class);
        Screens.settle(() -> text(detail, R.id.tv_order_code).equals("DD20251216001"));
        assertEquals("李女士", text(detail, R.id.tv_receiver));
        assertEquals("沪A12345 9.6米厢式货车", text(detail, R.id.tv_vehicle));
        assertEquals("已出库", text(detail, R.id.tv_order_status));
        ViewGroup timeline = detail.findViewById(R.id.dfLineLayout);
        // The timeline is filled by a later reply, so the test waits for its entry count.
        Screens.settle(() -> timeline.getChildCount() == 1);   // 200/300: only "shipped from the warehouse"
        assertEquals("仓库发货", title(timeline, 0));

        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        ListView goods = rows(detail, R.id.listview, 2);
        assertEquals("矿泉水550ml*24", cell(goods, 0, R.id.tv_item));
        assertTrue(StandInServers.store().unknownRoutes.isEmpty());
    }

    /** The intent by which the warehouse row of WH01 (waybill 3001) opens its orders. */
    private static Intent ordersOfWH01() {
        // Walks the same path as the first test and returns the intent OrderActivity was started
        // with, so later tests can build it in a known state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rows(main, R.id.listview, 2).performItemClick(null, 1, 0);
        ListView houses = rows(Screens.next(ShipWareActivity.class), R.id.listview, 2);
        houses.getAdapter().getView(houses.getHeaderViewsCount(), null, houses).performClick();
        return Screens.nextStarted();
    }

    private static int badge(ListView list, int row) {
        View status = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_status);
        // Reads the badge's fill colour from its GradientDrawable background.
        return ((GradientDrawable) status.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void eachOrderRowKeepsTheColourOfItsOwnStatus() {
        // Set before the list loads, so order 4102, the second row, comes back with status 600.
        StandInServers.store().order(4102).status = "600";
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, ordersOfWH01()).setup().get();
        ListView list = rows(orders, R.id.listview, 2);
        // The first row's view is bound before the second row is bound, so any change to it is
        // caught.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        badge(list, 1);   // binding the finished order must leave the first row's badge alone
        // The first row's badge must keep the colour for its own status.
        assertEquals(ContextCompat.getColor(orders, R.color.color_shipment_state_not_commit),
                ((GradientDrawable) first.findViewById(R.id.tv_status).getBackground()).getColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(orders, R.color.color_history_order_status), badge(list, 1));
    }

    /** The list request ends while the driver is away from the screen: its loading dialog closes with the screen. */
    @Test
    public void aLoadingDialogLeftUpWhileAwayClosesWithTheScreen() {
        Intent intent = ordersOfWH01();
        // A list holds the controller because the lambda below can only capture an effectively
        // final variable.
        List<ActivityController<OrderActivity>> screen = new ArrayList<>();
        StandInServers.locked(() -> {   // the server answers only once the screen is paused
            screen.add(Robolectric.buildActivity(OrderActivity.class, intent).setup());
            // The dialog is showing while the request is held.
            Screens.settle(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
            // Paused inside the held block, so the reply arrives only after the pause.
            screen.get(0).pause();
        });
        // Kept so its state can be checked after the screen is gone.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits for the reply to fill the list while the screen is paused.
        rows(screen.get(0).get(), R.id.listview, 2);
        screen.get(0).stop().destroy();
        // Destroying the screen must dismiss the dialog the paused screen left up.
        assertFalse(loading.isShowing());
    }

    /** The history's order detail (OrderHistoryActivity hands the row over as "orderMx"). */
    private static OrderDetailHostAtivity hostDetail(String id) {
        // Only the id and order number are set; the rest of the detail comes from the server.
        Order order = new Order();
        order.setId(id);
        order.setOrder_id("SO20251210001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailHostAtivity.class).putExtra("orderMx", order);
        return Robolectric.buildActivity(OrderDetailHostAtivity.class, intent).setup().get();
    }

    @Test
    public void signedOrderShowsItsWholeTimelineAndItsPicturesInTheViewer() {
        OrderDetailHostAtivity detail = hostDetail("4301");
        ViewGroup timeline = detail.findViewById(R.id.dfLineLayout);
        // A signed order has four timeline entries, the last being the signed state.
        Screens.settle(() -> timeline.getChildCount() == 4);
        assertEquals("已签收", title(timeline, 3));

        AdapterView<?> pictures = detail.findViewById(R.id.hlv_pic);
        // The picture strip fills in later; the signed order has one picture.
        Screens.settle(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
        pictures.performItemClick(null, 0, 0);
        ImageViewerDialog viewer = (ImageViewerDialog) ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer's counter shows the position out of the total, here 1 of 1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_image_num)).getText().toString());
    }

    /** A ship point's order line without its order number (order_id) asks no goods for it. */
    @Test
    public void anOrderWithoutItsOrderNumberAsksNoGoods() {
        Order order = new Order();
        order.setId("4301");
        // No order_id is set, so the goods page has no order number to ask about.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailHostAtivity.class).putExtra("orderMx", order);
        OrderDetailHostAtivity detail = Robolectric.buildActivity(OrderDetailHostAtivity.class, intent).setup().get();
        ViewGroup timeline = detail.findViewById(R.id.dfLineLayout);
        Screens.settle(() -> timeline.getChildCount() == 4);
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        // The expected outcome is that no toast appears. The wait therefore also ends after 2000
        // ms so it cannot run forever.
        long end = System.currentTimeMillis() + 2000;
        Screens.settle(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()) || System.currentTimeMillis() > end);
        // Had the goods been asked for, the server's missing-order error would be the latest
        // toast.
        assertNotEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownOrderShowsTheServersError() {
        // 4999 is an order id the store does not hold, so the detail request is refused with the
        // server's error text.
        hostDetail("4999");
        Screens.settle(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
