/*
 * Test helpers that reset StandInServers, run Robolectric's main looper until a condition or the
 * app's network traffic settles, and act on screens as the driver would. Tests call serve in
 * setUp, then signIn or login, then settle or finishRequests after each action that sends a
 * request, and next or nextStarted to take the screen it opened. Several helpers reach private
 * fields of HttpRequests, EventBus and FileProvider by reflection, so a renamed field there fails
 * every test with an AssertionError.
 */
package com.gardevik.tms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gardevik.tms.activity.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;

/** Drives the app's screens under Robolectric against the stand-in servers. */
public final class Screens {

    private Screens() {
    }

    /** Starts the stand-in servers once and gives each test the seed data afresh, and no screens of earlier tests. */
    public static void serve() {
        StandInServers.start();
        StandInServers.reset();
        // This runs after reset so that screens kept alive by earlier tests cannot react to events
        // of this one.
        forgetEarlierScreens();
    }

    /** Runs the main looper, and so the replies of background requests, until the condition holds. */
    public static void settle(BooleanSupplier until) {
        // The deadline is wall-clock time. Each round idles 200 ms of looper time, then sleeps 50
        // ms for real so background request threads can post their replies.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The condition is checked only after the looper has run once, so settle(() -> true)
            // still drains one round of pending work.
            if (until.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the screen did not get there in time");
    }

    /** Runs the main looper until no request of the app's HTTP client is running and all replies are handled, so none reaches the next test. */
    public static void finishRequests() {
        try {
            java.lang.reflect.Field f = app.net.HttpRequests.class.getDeclaredField("client");
            f.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor)
                    ((com.loopj.android.http.AsyncHttpClient) f.get(null)).getThreadPool();
            // All three must hold together. A reply can reach the looper after the pool is empty,
            // and a handler can start a new request.
            settle(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app started: it must be of the given class, and it is created and shown. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing intent is compared as null against the expected name, so the failure names the
        // screen that was awaited.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        // The started intent is passed on so the screen reads the extras the app put in it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Fills in and sends the login screen, as the driver does. */
    public static LoginActivity login(String phone, String password) {
        // The permissions are granted before the screen is created, so it does not stop to ask for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_user_agreement)).setChecked(true);
        // The agreement box is ticked before this click. The click sends the login request, and
        // its reply is handled only when the looper runs.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs the seed driver in through the login screen and forgets the screens and services it started. */
    public static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = login("13800138000", "123456");
        // The login screen finishes itself once its request has succeeded.
        settle(login::isFinishing);
        // Drops the main screen and the services the login started, so next and nextStarted in a
        // test see only what that test triggers.
        shadowOf(app).clearNextStartedActivities();
        // Each call removes one started-service intent, so the empty loop drains them all.
        while (shadowOf(app).getNextStartedService() != null) {
        }
    }

    /** Pulls a pull-to-refresh list (weight.CustomListView) down far and lets go, as the driver does. */
    public static void pullDown(android.view.View list) {
        long t = android.os.SystemClock.uptimeMillis();
        // Each pair is an action and a value, used both as a time offset in ms and as y. x stays
        // 100, so the finger moves from y 10 down to 600.
        int[][] moves = {{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 200},
                {android.view.MotionEvent.ACTION_MOVE, 600}, {android.view.MotionEvent.ACTION_UP, 600}};
        for (int[] m : moves) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + m[1], m[0], 100, m[1], 0));
        }
    }

    /** Unregisters from the app's event bus the screens earlier tests left alive (they are never destroyed); forgets their file provider roots. */
    @SuppressWarnings("unchecked")
    public static void forgetEarlierScreens() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            // The subscriber keys are copied first, because unregister removes entries from the
            // map being walked.
            for (Object s : new java.util.ArrayList<>(((java.util.Map<Object, ?>) f.get(org.greenrobot.eventbus.EventBus.getDefault())).keySet())) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(s);
            }
            // FileProvider keeps the roots it found under an earlier test's data directory
            f = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Removes and returns the next started activity intent, or null when there is none.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
