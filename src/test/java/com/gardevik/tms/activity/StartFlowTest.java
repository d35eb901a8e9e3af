/*
 * Walks a first launch from the splash through the start page and the guide to login, then a
 * second launch. Tapping the guide's start button finishes the guide and stores isFirstIn as false
 * in cft_first_pref. A new StartPageActivity reads that flag and goes straight to login.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void splashShowsNameAndVersionThenGuideOnceThenLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("物流宝V1.0", ((TextView) splash.findViewById(R.id.tv_app_info)).getText().toString());
        // The splash finishes on its own and hands over to the start page.
        Screens.settle(splash::isFinishing);

        Screens.next(StartPageActivity.class);
        GuideActivity guide = Screens.next(GuideActivity.class);
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertTrue(guide.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("cft_first_pref", Context.MODE_PRIVATE)
                .getBoolean("isFirstIn", true));
        Screens.next(LoginActivity.class);

        // a later launch goes straight to login
        Robolectric.buildActivity(StartPageActivity.class).setup();
        // With the flag stored, the first activity the start page starts is LoginActivity,
        // skipping the guide.
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
