/*
 * Tests sign-in and the main screen it leads to. A wrong password must leave the login screen open
 * and show the server's error text as a toast. The seed driver's login must set the current user
 * and start TokenManagerService. It must also store the password in the user content provider and
 * open MainActivity on the waybill tab with two rows. It checks that the GPS and position services
 * start, and that the footer buttons switch to the map and personal tabs, where the driver's name
 * appears. The last test checks that tab switching still works after the main screen is recreated.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.fragment.MapFragment;
import com.gardevik.tms.fragment.PersonalFragment;
import com.gardevik.tms.fragment.WaybillFragment;
import com.gardevik.tms.gps.GPSLocationServer;
import com.gardevik.tms.service.PositionService;
import com.gardevik.tms.service.TokenManagerService;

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

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Shared by the tests so they can read recorded service starts and query the content provider.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Screens.serve();
    }

    /**
     * Hidden tabs stay in the fragment manager, so only a visible fragment in fragment_container
     * counts. The method returns null when none is visible, which makes the instanceof assertions
     * fail rather than throw.
     */
    private static Fragment visibleTab(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible() && tab.getId() == R.id.fragment_container) {
                return tab;
            }
        }
        return null;
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        LoginActivity login = Screens.login("13800138000", "000000");
        // The toast appears only after the server has answered, so the test waits for it before
        // reading its text.
        Screens.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void seedDriverReachesTheMainScreenWithItsWaybills() {
        LoginActivity login = Screens.login("13800138000", "123456");
        Screens.settle(login::isFinishing);
        assertEquals("13800138000", MyApplication.getCurrentUser().getPhone());
        // getNextStartedService removes and returns the earliest recorded start, so the token
        // service must be the first service started after login.
        assertEquals(TokenManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor user = app.getContentResolver().query(Uri.parse("content://com.tms.provider/user"), null, null, null, null)) {
            assertTrue(user.moveToFirst());
            assertEquals("123456", user.getString(user.getColumnIndexOrThrow("password")));
        }

        MainActivity main = Screens.next(MainActivity.class);
        // Before any footer click, the fragment in the container is the default tab.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(tab instanceof WaybillFragment);
        ListView list = tab.getView().findViewById(R.id.listview);
        // the seed driver has two current waybills
        Screens.settle(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        List<String> services = new ArrayList<>();
        // Drains every remaining recorded start so the GPS and position services may start in any
        // order. The list is printed as the failure message.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(GPSLocationServer.class.getName()));
        assertTrue(services.toString(), services.contains(PositionService.class.getName()));

        main.findViewById(R.id.foot_item_map).performClick();
        assertTrue(visibleTab(main) instanceof MapFragment);
        main.findViewById(R.id.foot_item_ps).performClick();
        assertTrue(visibleTab(main) instanceof PersonalFragment);
        // The name is filled in by a later reply, so the test waits for the text rather than
        // reading it once.
        Screens.settle(() -> ((TextView) visibleTab(main).getView().findViewById(R.id.username)).getText().toString().equals("张建国"));
    }

    @Test
    public void tabsStillSwitchWhenTheMainScreenIsRecreated() {
        // Signs the driver in directly, without driving the login screen.
        Screens.signIn();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.foot_item_map).performClick();
        // recreate returns a new instance, so the old activity's views are stale and every later
        // lookup must use main.
        MainActivity main = screen.recreate().get();   // e.g. after a rotation
        // The tab picked before recreation must still be the visible one afterwards.
        assertTrue(visibleTab(main) instanceof MapFragment);
        main.findViewById(R.id.foot_item_waybill).performClick();
        assertTrue(visibleTab(main) instanceof WaybillFragment);
        main.findViewById(R.id.foot_item_ps).performClick();
        assertTrue(visibleTab(main) instanceof PersonalFragment);
    }
}
