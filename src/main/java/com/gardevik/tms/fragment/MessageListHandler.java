/*
 * Main-thread handler that ends YMessageFragment's list indicators: what 1 ends load-more, what 2
 * ends refresh, and any other value is ignored.
 */
package com.gardevik.tms.fragment;

import android.os.Handler;
import android.os.Message;

class MessageListHandler extends Handler {
    final YMessageFragment fragment;
    MessageListHandler(YMessageFragment outer){
        fragment=outer;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1: loading more finished, 2: refresh finished
        switch (msg.what) {
            case 1:
                fragment.clv_listview.onLoadMoreComplete();
                break;
            case 2:
                fragment.clv_listview.onRefreshComplete();
                break;
        }
    }
}
