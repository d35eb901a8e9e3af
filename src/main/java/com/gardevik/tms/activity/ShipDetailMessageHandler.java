/*
 * Ends the shipment list's load-more or refresh indicator on codes 1 and 2 and ignores every other
 * code. The load-more and refresh listeners send these codes right after requesting a page.
 */
package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

class ShipDetailMessageHandler extends Handler {

    final ShippointDetailActivity activity;

    ShipDetailMessageHandler(ShippointDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 上拉加载更多
                activity.lv_shipment.stopLoadMore();
                break;
            case 2:
                // 下拉刷新
                activity.lv_shipment.stopRefresh();
                break;
        }
    }
}
