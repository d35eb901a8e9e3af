/*
 * Pull-to-refresh callback that resets paging to page 1, reloads that page and sends code 2 so the
 * list ends its refresh state.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.weight.CustomListView;

class OrderHistoryRefreshListener implements CustomListView.OnRefreshListener {

    final OrderHistoryActivity activity;

    OrderHistoryRefreshListener(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the response handler clear the old orders before adding the new ones.
        activity. pageIndex = 1;
        activity.loadOrders(activity.pageIndex);
        activity.handler.sendEmptyMessage(2);
    }
}
