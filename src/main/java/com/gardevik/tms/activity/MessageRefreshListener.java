/*
 * Pull-to-refresh callback for MessageActivity. It sets paging back to page 1, requests that page
 * again and sends message 2 to the activity's handler.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.weight.CustomListView;

class MessageRefreshListener implements CustomListView.OnRefreshListener {
    final MessageActivity activity;


    MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.loadMessages(activity.page);
        // Sent right after the request is queued, without waiting for its reply.
        activity.handler.sendEmptyMessage(2);

    }
}
