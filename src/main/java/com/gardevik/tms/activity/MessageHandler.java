/*
 * Handler that ends the pull-to-list loading states of MessageActivity: what 1 ends a load-more
 * and what 2 ends a refresh. Any other value is ignored.
 */
package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

    final  MessageActivity activity;

    MessageHandler(MessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 加载更多
                activity.listview.onLoadMoreComplete();
                break;
            case 2:// 刷新
                activity.listview.onRefreshComplete();
                break;

        }
    }

}
