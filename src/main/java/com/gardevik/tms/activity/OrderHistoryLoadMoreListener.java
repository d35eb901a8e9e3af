/*
 * Load-more callback for the order list. It advances the page index, requests that page, then
 * sends code 1 to the handler so the list finishes its loading state.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.weight.CustomListView;

class OrderHistoryLoadMoreListener implements CustomListView.OnLoadListener {

    final OrderHistoryActivity activity;

    OrderHistoryLoadMoreListener(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        // Incrementing first makes the response handler append instead of clearing, since it
        // clears only on page 1.
        activity.pageIndex++;
        activity.loadOrders(activity.pageIndex);
        activity.handler.sendEmptyMessage(1);
    }
}
