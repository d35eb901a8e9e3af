/*
 * Message handler for the order history screen that tells the custom list view that a paging step
 * has ended. Code 1 ends a load-more and code 2 ends a pull-to-refresh.
 */
package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

class OrderHistoryHandler extends Handler {

    final OrderHistoryActivity activity;

    OrderHistoryHandler(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            // Sent by the load-more listener.
            case 1:
                activity.listview.onLoadComplete();
                break;

            // Sent by the refresh listener.
            case 2:
                activity.listview.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
