/*
 * Tests the notification list reached from the main screen's header button through MAndNActivity.
 * setUp leaves the list loaded with three rows in the field shared by both tests. Tapping an
 * unread row must mark the message read on the server, close the list and open its detail; going
 * back from the detail opens the list again. Tapping a read row opens the detail at once. A
 * message that has gone from the server must leave the list open with the server's error toast.
 * rows and tap are package-visible helpers that MessageNewActivityTest reuses.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** J17: notifications, from the main screen's header button. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Set by setUp before each test; it is the list screen after the three rows have loaded.
     */
    private MessageActivity list;

    @Before
    public void setUp() {
        Screens.serve();
        Screens.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears earlier recorded starts so the Screens.next calls below take the screens started
        // from this header click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.img_right).performClick();
        Screens.next(MAndNActivity.class).findViewById(R.id.lly_notification).performClick();
        list = Screens.next(MessageActivity.class);
        Screens.settle(() -> rows(list.listview) == 3);
    }

    /**
     * Returns the data rows only, e.g. 3 messages behind 1 header and 1 footer give 5 - 1 - 1 = 3.
     * It needs the adapter to be set already.
     */
    static int rows(ListView l) {
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Taps the row as the driver does (row 0 is the list's refresh header). */
    static void tap(ListView l, int row) {
        // Converts a data row to an adapter position, e.g. row 0 with one header becomes position
        // 1. The row's view from the adapter is passed so the click listener sees a bound view.
        int at = row + l.getHeaderViewsCount();
        l.performItemClick(l.getAdapter().getView(at, null, l), at, 0);
    }

    @Test
    public void unreadNotificationIsMarkedReadAndOpened() {
        // Raw position 1 is data row 0 behind the single refresh header.
        assertEquals("运单已派车", ((TextView) list.listview.getAdapter().getView(1, null, list.listview).findViewById(R.id.tv_title)).getText().toString());
        tap(list.listview, 0);
        // The list closes only after the server accepts the read mark, so the stored flag is
        // checked after this.
        Screens.settle(list::isFinishing);
        assertEquals("1", StandInServers.store().messages.get(0).isread);
        UserMessageDetailActivity detail = Screens.next(UserMessageDetailActivity.class);
        assertEquals("运单已派车", ((TextView) detail.findViewById(R.id.tv_message_title)).getText().toString());
        // The back button on the detail must open the message list again.
        detail.findViewById(R.id.img_bank).performClick();
        Screens.next(MessageActivity.class);
        // An empty unknownRoutes shows every request these screens made matched a route the store
        // serves.
        assertTrue(StandInServers.store().unknownRoutes.isEmpty());
    }

    @Test
    public void readNotificationOpensWithoutServerAndRefusedMarkShowsError() {
        // The list must finish in the same call, with no wait for a server reply.
        tap(list.listview, 1); // 5002 is read already: opened at once
        assertTrue(list.isFinishing());
        assertEquals("配送提醒", Screens.next(UserMessageDetailActivity.class).message.getTitle());

        // The first list has finished, so a fresh instance is built to test the refused mark.
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Screens.settle(() -> rows(again.listview) == 3);
        // Removed after the list has loaded, so row 2 still shows while the server no longer knows
        // the message.
        StandInServers.store().messages.removeIf(m -> m.id.equals("5003"));
        tap(again.listview, 2);
        Screens.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
        // On a refused mark the list stays open and no detail is started.
        assertFalse(again.isFinishing());
    }
}
