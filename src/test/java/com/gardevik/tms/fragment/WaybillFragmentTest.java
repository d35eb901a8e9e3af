/*
 * Tests the waybill list on MainActivity's first tab: paging with a footer, pull-down refresh,
 * opening a row, reloading from the empty view, and the server's refusals. main() builds the
 * activity, keeps the list in a field and waits until rows() reports the wanted count. Store
 * changes made before or between builds decide what the list requests return.
 */
package com.gardevik.tms.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.tms.util.PreferenceUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.activity.MainActivity;
import com.gardevik.tms.activity.ShipWareActivity;
import com.gardevik.tms.bean.WaybillBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class WaybillFragmentTest {

    /**
     * Set by main and read by rows and loadCode, so main must run before either of them.
     */
    private ListView list;

    @Before
    public void setUp() {
        Screens.serve();
    }

    /** The main screen as login leaves it, its waybill tab's list, once n rows show. */
    private MainActivity main(int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.listview);
        Screens.settle(() -> rows() == rows);
        return main;
    }

    private int rows() {
        // Headers and footers are left out of the count. An adapter that is not set yet gives -1,
        // which is what main(-1) waits for.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private String loadCode(int row) {
        // Builds a fresh view with no convertView; row is a data index, shifted past the headers.
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(R.id.tv_load_code)).getText().toString();
    }

    private static void addWaybills(int n) {
        Store st = StandInServers.store();
        for (int i = 0; i < n; i++) {
            Store.Waybill w = new Store.Waybill();
            // Ids start at 3100 on vehicle plan 501. With i from 0 to 8 the day stays one digit:
            // i=0 gives ZD20251100, scheduled 2025-11-01 08:00.
            w.id = 3100 + i;
            w.vehicle_plan = 501;
            w.loadCode = "ZD2025110" + i;
            w.scheduleTime = "2025-11-0" + (i + 1) + " 08:00";
            st.waybills.add(w);
        }
    }

    @Test
    public void listPagesRefreshesAndOpensTheTappedWaybill() {
        addWaybills(9);   // 11 current waybills: two pages
        Screens.signIn();
        // Ten rows are the first page of the eleven.
        main(10);
        assertEquals("ZD20251216001", loadCode(0));
        assertEquals("ZD20251215002", loadCode(1));
        // the row of waybill 3002 (to deliver: no pickup code) reused for 3001 (unfinished) shows its pickup code
        View reused = list.getAdapter().getView(list.getHeaderViewsCount(), list.getAdapter().getView(1 + list.getHeaderViewsCount(), null, list), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_pickup).getVisibility());

        // tap "加载更多" at the foot of the list
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The footer's first child is the load-more button.
        View more = ((ViewGroup) footer).getChildAt(0);
        more.performClick();
        Screens.settle(() -> rows() == 11);
        // The waybill added first, ZD20251100, is the eleventh row and the only one on page two.
        assertEquals("ZD20251100", loadCode(10));

        // the server's list changes; a pull down shows page 1 afresh
        StandInServers.store().waybill(3001).loadCode = "ZD20251216009";
        Screens.pullDown(list);
        // Back to ten rows, so the refresh dropped page two and showed page 1 again.
        Screens.settle(() -> rows() == 10 && loadCode(0).equals("ZD20251216009"));

        // Position 2 opens waybill 3002, which is saved as bill_info before ShipWareActivity
        // starts.
        list.performItemClick(null, 2, 0);
        assertEquals("3002", ((WaybillBean) PreferenceUtil.get(RuntimeEnvironment.getApplication(), "bill_info")).getId());
        Screens.next(ShipWareActivity.class);
        assertTrue(StandInServers.store().unknownRoutes.isEmpty());
    }

    @Test
    public void emptyListShowsTheEmptyViewWhichReloadsOnTap() {
        Store st = StandInServers.store();
        // The waybills are copied before clearing so they can be restored for the reload.
        List<Store.Waybill> all = new ArrayList<>(st.waybills);
        st.waybills.clear();
        Screens.signIn();
        View empty = main(0).findViewById(R.id.layout_no);
        assertEquals(View.VISIBLE, empty.getVisibility());
        st.waybills.addAll(all);
        empty.performClick();
        // The two rows that return are the store's own waybills.
        Screens.settle(() -> rows() == 2);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void refusedListShowsTheServersError() {
        Screens.signIn();
        // The phone is changed after sign-in, so the list request made with the signed-in phone
        // finds no user.
        StandInServers.store().driverByPhone("13800138000").phone = "13900000000";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no).getVisibility());
    }

    @Test
    public void driverWithoutVehicleIsToldSo() {
        // A vehicleId of "0" leaves the driver without a bound vehicle.
        StandInServers.store().driverByPhone("13800138000").vehicleId = "0";
        Screens.signIn();
        main(-1);
        Screens.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        alert.getWindow().getDecorView().findViewsWithText(found, "当前账号未绑定车辆，暂无车次", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals(-1, rows());   // no list was asked for
    }
}
