/*
 * Item-click callback for an alert view on WaybillFragment; its onItemClick is empty, so picking
 * any item triggers no action here.
 */
package com.gardevik.tms.fragment;

import com.bigkoo.alertview.OnItemClickListener;

class WaybillAlertCallback implements OnItemClickListener {
    final WaybillFragment fragment;

    WaybillAlertCallback(WaybillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object o, int position) {
    }
}
