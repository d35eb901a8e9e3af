/*
 * Resets currentPage to 1, reloads that page, and sends message 2 to end the refresh indicator.
 * Page 1 is what makes ShipmentDetailHandler clear the old orders.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.weight.CustomListView;

/**
 * 下拉刷新监听
 */
class ShipDetailRefreshListener implements CustomListView.OnRefreshListener {

    final ShippointDetailActivity activity;

    ShipDetailRefreshListener(ShippointDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.currentPage = 1;
        activity.loadOrderPage(activity.currentPage);
        activity.handler.sendEmptyMessage(2);
    }
}
