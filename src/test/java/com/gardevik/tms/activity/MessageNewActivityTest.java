/*
 * Tests the notices screen reached from the personal tab's message row through MAndNActivity. The
 * screen holds two fragments, the unread NMessageFragment and the read YMessageFragment, each with
 * its own list. The test opens the unread notice and waits until the store records it as read. It
 * then pauses and resumes the screen so both lists reload, which moves the notice from the unread
 * list to the read list. Finally it opens a read notice from the second tab and checks that no
 * request hit an unknown route.
 */
package com.gardevik.tms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.Screens;
import com.gardevik.tms.fragment.NMessageFragment;
import com.gardevik.tms.fragment.YMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServers;

/** J18: notices, from the personal tab's message row. */
@RunWith(RobolectricTestRunner.class)
public class MessageNewActivityTest {

    /**
     * Matches the first fragment of the given class that has a view and returns its list. It
     * returns null while that fragment's view has not been created, which is why the read tab's
     * wait checks for null.
     */
    private static ListView listOf(MessageNewActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.clv_listview);
            }
        }
        return null;
    }

    /**
     * Offsets by the header count so row 0 is the first notice, not the refresh header.
     */
    private static String title(ListView l, int row) {
        View v = l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l);
        return ((TextView) v.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void unreadNoticeOpensAndMovesToTheReadTab() {
        Screens.serve();
        Screens.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears earlier recorded starts so Screens.nextStarted and Screens.next below take the
        // screens started from these clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.foot_item_ps).performClick();
        main.findViewById(R.id.lly_message).performClick();
        Screens.next(MAndNActivity.class).findViewById(R.id.rl_message).performClick();
        // The controller is kept so the test can pause and resume this same screen later.
        ActivityController<MessageNewActivity> screen = Robolectric.buildActivity(MessageNewActivity.class, Screens.nextStarted()).setup();
        MessageNewActivity notices = screen.get();

        ListView unread = listOf(notices, NMessageFragment.class);
        Screens.settle(() -> MessageActivityTest.rows(unread) == 2);
        assertEquals("元旦期间配送安排", title(unread, 0));
        MessageActivityTest.tap(unread, 0);
        NoticeDetailActivity detail = Screens.next(NoticeDetailActivity.class);
        assertEquals("元旦期间配送安排", ((TextView) detail.findViewById(R.id.tv_message_title)).getText().toString());
        // Marking as read happens in the background after the detail opens, so the test waits
        // until the stored first notice lists 1001 among its readers.
        Screens.settle(() -> StandInServers.store().notices.get(0).readBy.contains("1001"));
        screen.pause().resume(); // back from the detail: both tabs load again
        // One of the two unread notices is left once the reload has run.
        Screens.settle(() -> MessageActivityTest.rows(unread) == 1);

        ((ViewGroup) ((ViewGroup) notices.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        ListView read = listOf(notices, YMessageFragment.class);
        // The read list may not exist until the tab has been selected, so null is part of the
        // condition.
        Screens.settle(() -> read != null && MessageActivityTest.rows(read) == 2);
        assertEquals("冬季安全驾驶提醒", title(read, 1));
        MessageActivityTest.tap(read, 1);
        assertEquals("冬季安全驾驶提醒", Screens.next(NoticeDetailActivity.class).message.getTitle());
        assertTrue(StandInServers.store().unknownRoutes.isEmpty());
    }
}
