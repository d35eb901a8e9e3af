/*
 * Handler that ends a ShippointFragment list's pull states: message 1 stops the refresh, message 2
 * stops load-more, and other codes are ignored.
 */
package com.gardevik.tms.fragment;

import android.os.Handler;
import android.os.Message;

class ShippointListMessageHandler extends Handler {
    final ShippointFragment fragment;

    ShippointListMessageHandler(final ShippointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.listview.stopRefresh();
                break;
            case 2:
                fragment.listview.stopLoadMore();
                break;
            default:
                break;
        }
    }
}
