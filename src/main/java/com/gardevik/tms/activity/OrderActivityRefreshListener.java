/*
 * Pull-to-refresh handler: resets the shared page to 1 so the list handler clears old orders,
 * reloads that page, and queues message 2 to end refresh.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.weight.CustomListView;

class OrderActivityRefreshListener implements CustomListView.OnRefreshListener {

	final OrderActivity activity;

	OrderActivityRefreshListener(OrderActivity orderactivity) {
		this.activity = orderactivity;
	}

	@Override
	public void onRefresh() {
		activity.page = 1;
		activity.loadOrders(activity.page);
		activity.handler.sendEmptyMessage(2);
	}
}
