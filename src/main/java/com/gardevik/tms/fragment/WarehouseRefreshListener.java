/*
 * Restarts the warehouse list from page 1 when the user pulls to refresh.
 */
package com.gardevik.tms.fragment;

import app.dispatch.WarehouseListAdapter;

class WarehouseRefreshListener implements WarehouseListAdapter.RefreshListener {
    final WarehouseFragment fragment;

    WarehouseRefreshListener(WarehouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageNo = 1;
        fragment.loadWarehouses(fragment.pageNo, "");
        // Message 2 makes WarehouseListHandler end the refresh; it is sent right after
        // loadWarehouses returns, not from a reply.
        fragment.handler.sendEmptyMessage(2);
    }
}
