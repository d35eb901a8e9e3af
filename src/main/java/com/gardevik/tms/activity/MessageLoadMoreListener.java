/*
 * Load-more listener for MessageActivity's list. It advances the shared page counter, loads that
 * page, then posts what 1 to the activity's handler.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.weight.CustomListView;

class MessageLoadMoreListener implements CustomListView.OnLoadListener {
    final MessageActivity activity;
    MessageLoadMoreListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        // The page counter goes up before the request, so the load asks for the following page.
        activity.page++;
        activity.loadMessages(activity.page);
        activity.handler.sendEmptyMessage(1);
    }
}
