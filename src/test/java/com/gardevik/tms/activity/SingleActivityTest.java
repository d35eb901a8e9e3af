/*
 * Checks the history screen opened by the main screen's header button, and the screens it leads
 * to: a waybill's orders, redelivery of its points, and an order's detail. Only waybills with a
 * completeTime appear, so the tests clear or set that field in the store to control the list. They
 * then reload it by tapping the empty view or pulling down. list waits for an exact data-row
 * count, which is how each test knows that a load has finished.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {

    @Before
    public void setUp() {
        Screens.serve();
        Screens.signIn();
    }

    private static int rows(ListView list) {
        // Counts data rows only, with headers and footers taken off. It returns -1 before any
        // adapter is set, so a wait for 0 rows waits for the load.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The text of a view in a row of a list (row 0 is the first under the header). */
    private static String cell(ListView list, int row, int id) {
        // Adds the header count so that row 0 is the first data row; each call builds a fresh row
        // view from the adapter.
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.listview);
        // Waits until exactly this many data rows are shown.
        Screens.settle(() -> rows(list) == rows);
        return list;
    }

    /** The history screen as the main screen's header button opens it. */
    private static SingleActivity history() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops what the main screen started, so the history screen heads the started-activity
        // queue.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.btnBack).performClick();
        return Screens.next(SingleActivity.class);
    }

    @Test
    public void historyOpensOrdersRedeliveryAndOrderDetail() {
        SingleActivity single = history();
        ListView bills = list(single, 1);   // the completed waybill 3003
        assertEquals("ZD20251210003", cell(bills, 0, R.id.tv_load_code));

        // Position 1 is the first row under the header.
        bills.performItemClick(null, 1, 0);
        OrderHistoryActivity history = Screens.next(OrderHistoryActivity.class);
        ListView orders = list(history, 1);
        assertEquals("DD20251210001", cell(orders, 0, R.id.tv_order_id));

        // The order history's right title button opens redelivery.
        history.findViewById(R.id.tv_right).performClick();
        ReCommitActivity recommit = Screens.next(ReCommitActivity.class);
        ListView points = list(recommit, 1);
        assertEquals("徐汇天钥桥路门店", cell(points, 0, R.id.tv_name));

        // The order list of the history screen is still in use after redelivery opened, and a tap
        // on its row opens the order detail.
        orders.performItemClick(null, 1, 0);
        OrderDetailHostAtivity detail = Screens.next(OrderDetailHostAtivity.class);
        TextView code = detail.findViewById(R.id.tv_order_code);
        // Waits for the detail to load before the receiver is read.
        Screens.settle(() -> code.getText().toString().equals("DD20251210001"));
        assertEquals("李女士", ((TextView) detail.findViewById(R.id.tv_receiver)).getText().toString());
        assertTrue(StandInServers.store().unknownRoutes.isEmpty());
    }

    @Test
    public void emptyHistoryReloadsOnTapAndOnPull() {
        Store st = StandInServers.store();
        // Without a completion time, waybill 3003 drops out of the history, so the list is empty
        // and the empty view shows.
        st.waybill(3003).completeTime = null;
        SingleActivity single = history();
        ListView bills = list(single, 0);
        View empty = single.findViewById(R.id.layout_no);
        assertEquals(View.VISIBLE, empty.getVisibility());

        st.waybill(3003).completeTime = 1765336500000L;
        // Once completed again, a tap on the empty view reloads the list and hides the empty view.
        empty.performClick();
        list(single, 1);
        assertEquals(View.GONE, empty.getVisibility());

        st.waybill(3002).completeTime = 1765400000000L;   // completed since
        // A pull-down reloads the list, which then holds both waybills, with the newly completed
        // one in the first row.
        Screens.pullDown(bills);
        list(single, 2);
        assertEquals("ZD20251215002", cell(bills, 0, R.id.tv_load_code));
    }

    @Test
    public void aWaybillWithNoOrdersShowsTheEmptyView() {
        // Removes the orders of waybill 3003 under the store's lock.
        StandInServers.locked(() -> StandInServers.store().orders.removeIf(o -> o.waybillId == 3003));
        list(history(), 1).performItemClick(null, 1, 0);
        OrderHistoryActivity history = Screens.next(OrderHistoryActivity.class);
        list(history, 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_no).getVisibility());
    }

    @Test
    public void refusedOrderListShowsTheServersError() {
        ListView bills = list(history(), 1);
        // Removing the waybill after the list has loaded makes the order request fail; the screen
        // shows the server's message and its empty view.
        StandInServers.store().waybills.remove(StandInServers.store().waybill(3003));
        bills.performItemClick(null, 1, 0);
        OrderHistoryActivity history = Screens.next(OrderHistoryActivity.class);
        Screens.settle(() -> "运单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_no).getVisibility());
    }
}
