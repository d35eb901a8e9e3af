/*
 * Advances the activity's currentPage by one and requests that page. It then sends message 1 right
 * away, so the load-more indicator stops without waiting for the reply.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.weight.CustomListView;

/**
 * 上拉加载更多监听
 */
class ShipDetailLoadMoreListener implements CustomListView.OnLoadMoreListener {
    final ShippointDetailActivity activity;

    ShipDetailLoadMoreListener(ShippointDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.currentPage++;
        activity.loadOrderPage(activity.currentPage);
        activity.handler.sendEmptyMessage(1);
    }
}
