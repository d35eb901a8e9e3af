/*
 * Stops the message list's pull-to-refresh or load-more indicator according to the message code: 1
 * ends a refresh, 2 ends a load-more, and other codes do nothing.
 */
package com.gardevik.tms.fragment;

import android.os.Handler;
import android.os.Message;

class MessageListRefreshHandler extends Handler {
    final NMessageFragment fragment;

    MessageListRefreshHandler(NMessageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                fragment.clv_listview.stopRefresh();
                break;

            case 2:
                fragment.clv_listview.stopLoadMore();
                break;
        }
    }
}
