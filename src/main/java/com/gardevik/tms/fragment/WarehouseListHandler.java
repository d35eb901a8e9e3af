/*
 * Ends the warehouse list's progress state when a message arrives: 2 completes a pull-to-refresh
 * and 1 completes a load-more.
 */
package com.gardevik.tms.fragment;

import android.os.Handler;
import android.os.Message;

class WarehouseListHandler extends Handler {
    final WarehouseFragment fragment;

    WarehouseListHandler(WarehouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                // Any other code is ignored; listing default first does not change how 1 and 2 are
                // matched.
                return;

            case 2:
                fragment.listview.refreshComplete();
                break;

            case 1:
                fragment.listview.loadMoreComplete();
                break;
        }
    }
}
