/*
 * Drives the permission screen in Robolectric and checks what its two buttons do: button_jump_2
 * asks the system to exempt the app from battery optimisation, and button_jump_1 opens an
 * auto-start screen. The first test reaches the screen from the main screen's personal tab, with
 * no exemption and no known maker. It therefore sees the exemption request intent, then a toast
 * and the app-details fallback. The second test builds the screen directly after marking the
 * package exempt and setting the maker, so it sees a dialog and a maker-specific component
 * instead.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** J19: the permission screen, from the personal tab. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void batteryWhitelistAndAutoStartOpenTheSystemSettings() {
        Screens.serve();
        Screens.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the intents the main screen started while setting up, so later reads of the
        // started-activity queue see only what the clicks below start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.foot_item_ps).performClick();
        main.findViewById(R.id.lly_permission).performClick();
        PermissionActivity screen = Screens.next(PermissionActivity.class);

        screen.findViewById(R.id.button_jump_2).performClick();
        Intent whitelist = Screens.nextStarted();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, whitelist.getAction());
        // The request names the app's own package as a package: URI, which is the form this
        // settings action takes.
        assertEquals("package:com.gardevik.tms", whitelist.getDataString());

        screen.findViewById(R.id.button_jump_1).performClick(); // a maker without a known auto-start screen
        assertEquals("兼容方案,跳转到设置详情", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Screens.nextStarted().getAction());
    }

    @Test
    public void whitelistedAppIsToldAndAKnownMakerGetsItsAutoStartScreen() {
        // Marking the package as already exempt makes the battery button show a dialog instead of
        // starting the settings request.
        shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations("com.gardevik.tms", true);
        // With this maker set, the auto-start button starts a named component rather than falling
        // back to the app-details screen as in the first test.
        ShadowBuild.setManufacturer("Xiaomi");
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        screen.findViewById(R.id.button_jump_2).performClick();
        assertEquals("你已经设置过电池优化白名单,无需重复设置",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        screen.findViewById(R.id.button_jump_1).performClick();
        assertEquals("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity",
                Screens.nextStarted().getComponent().flattenToString());
    }
}
