/*
 * Checks the personal tab of MainActivity: the driver's phone, plate and vehicle text after
 * sign-in, the street address a geocoder returns for a simulated GPS location, and the screen each
 * item opens. StreetGeocoder is installed as a Robolectric shadow for the first test only, so
 * reverse geocoding always gives one fixed address. The other tests check that coming back to the
 * tab adds no GPS listener, and that a vehicle removed from the store brings the server's error
 * toast and the no-fleet text.
 */
package com.gardevik.tms.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.activity.MAndNActivity;
import com.gardevik.tms.activity.MainActivity;
import com.gardevik.tms.activity.PermissionActivity;
import com.gardevik.tms.activity.SetActivity;
import com.gardevik.tms.activity.SingleActivity;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        Screens.serve();
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Screens.signIn();
    }

    private PersonalFragment personalTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.foot_item_ps).performClick();
        // The queue is cleared after the tab click, so opened() reads only the intent that its own
        // tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return (PersonalFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    /**
     * The click is expected to start an activity. An explicit intent is identified by its
     * component class and an implicit one by its action.
     */
    private static String opened(android.view.View item) {
        item.performClick();
        Intent next = Screens.nextStarted();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /** A geocoder that knows one street (Robolectric's answers only on an instance the test holds). */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Returning true lets code that checks Geocoder.isPresent go on to reverse-geocode.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address here = new Address(Locale.CHINA);
            here.setLocality("上海市");
            here.setSubLocality("徐汇区");
            here.setThoroughfare("天钥桥路");
            return List.of(here);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void personalTabShowsDriverVehicleAndAddressAndOpensItsScreens() {
        PersonalFragment tab = personalTab();
        // The vehicle text comes from a later reply, so the test waits for it. Once it shows, the
        // phone and the plate are asserted directly.
        Screens.settle(() -> tab.car_manager.getText().toString().equals("沪A12345 9.6米厢式货车"));
        assertEquals("13800138000", tab.phone.getText().toString());
        assertEquals("沪A12345", tab.carno.getText().toString());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.195);
        fix.setLongitude(121.442);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        // The address appears only after both the location and the geocoder have answered, so the
        // test waits for it.
        Screens.settle(() -> tab.tv_address.getText().toString().equals("上海市徐汇区天钥桥路"));

        assertTrue(tab.cb_gps.isChecked());        // mirrors the GPS provider
        // The checkbox starts the system location settings, an implicit intent, so opened()
        // returns its action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened(tab.cb_gps));
        assertEquals(SetActivity.class.getName(), opened(tab.setting));
        assertEquals(MAndNActivity.class.getName(), opened(tab.lly_message));
        assertEquals(PermissionActivity.class.getName(), opened(tab.lly_permission));
        assertEquals(SingleActivity.class.getName(), opened(tab.lly_history_bill));
    }

    @Test
    public void backToThePersonalTabKeepsOneLocationClient() {
        PersonalFragment tab = personalTab();
        // The count taken before switching tabs is the baseline. Going to the waybill tab and back
        // must leave the same number of GPS listeners.
        int listening = shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        tab.getActivity().findViewById(R.id.foot_item_waybill).performClick();
        tab.getActivity().findViewById(R.id.foot_item_ps).performClick();   // the "2" event starts location again
        assertEquals(listening, shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void unknownVehicleShowsTheServersErrorAndNoFleet() {
        // Vehicle 501 is removed before the tab is built, so the very first vehicle lookup is
        // refused.
        StandInServers.locked(() -> StandInServers.store().vehicles.removeIf(v -> v.id.equals("501")));
        PersonalFragment tab = personalTab();
        Screens.settle(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the fleet text shows the no-fleet label instead of staying empty.
        assertEquals("暂无所属车队", tab.car_manager.getText().toString());
    }
}
