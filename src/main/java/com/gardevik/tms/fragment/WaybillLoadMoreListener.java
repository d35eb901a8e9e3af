/*
 * Load-more callback: advances the fragment's pageNo, requests that page, sends message 1 to end
 * the load-more gesture and posts warehouse_map_list on EventBus.
 */
package com.gardevik.tms.fragment;

import com.gardevik.tms.weight.CustomListView;

import org.greenrobot.eventbus.EventBus;

class WaybillLoadMoreListener implements CustomListView.OnLoadListener {
    final WaybillFragment fragment;

    WaybillLoadMoreListener(WaybillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        this.fragment.pageNo++;
        this.fragment.loadBills(this.fragment.pageNo);
        this.fragment.handler.sendEmptyMessage(1);
        EventBus.getDefault().post("warehouse_map_list");
    }
}
