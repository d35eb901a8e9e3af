/*
 * Message handler that ends the waybill list's pull gestures: what 1 finishes load-more, what 2
 * finishes refresh, and any other code is ignored.
 */
package com.gardevik.tms.fragment;

import android.os.Handler;
import android.os.Message;

class WaybillHandler extends Handler {
    final WaybillFragment fragment;

    WaybillHandler(WaybillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // These codes match the messages sent by the waybill load-more and refresh listeners.
            case 1:
                this.fragment.listview.finishLoadMore();
                return;
            case 2:
                this.fragment.listview.finishRefresh();
                return;
            default:
                return;
        }
    }
}
