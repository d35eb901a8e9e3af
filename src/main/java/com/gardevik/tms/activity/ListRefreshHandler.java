/*
 * Message handler that tells SingleActivity's list view a load has ended: what 1 completes a
 * load-more and what 2 completes a pull-to-refresh.
 */
package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

class ListRefreshHandler extends Handler {
    final SingleActivity activity;

    ListRefreshHandler(SingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored; RefreshListener sends 2.
        switch (msg.what) {
            case 1://加载更多
                activity.listview.onLoadMoreComplete();
                break;
            case 2://刷新
                activity.listview.onRefreshComplete();
                break;
        }
    }
}
