/*
 * Pull-to-refresh callback: sets pageNo to 1, which WaybillListHandler treats as a replacement,
 * requests it, sends message 2 to end the refresh gesture and posts warehouse_map_list.
 */
package com.gardevik.tms.fragment;

import com.gardevik.tms.weight.CustomListView;

import org.greenrobot.eventbus.EventBus;

class WaybillRefreshListener implements CustomListView.OnRefreshListener {
    final WaybillFragment fragment;

    WaybillRefreshListener(WaybillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.pageNo = 1;
        this.fragment.loadBills(this.fragment.pageNo);
        this.fragment.handler.sendEmptyMessage(2);
        EventBus.getDefault().post("warehouse_map_list");
    }
}
