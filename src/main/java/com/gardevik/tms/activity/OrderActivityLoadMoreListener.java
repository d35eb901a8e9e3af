/*
 * Load-more handler: advances the shared page counter, requests that page, and queues message 1 so
 * the list leaves its load-more state.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.weight.CustomListView;

class OrderActivityLoadMoreListener implements CustomListView.OnLoadListener {

	final OrderActivity activity;

	OrderActivityLoadMoreListener(OrderActivity orderactivity) {
		this.activity = orderactivity;
	}

	@Override
	public void onLoad() {
		activity.page++;
		activity.loadOrders(activity.page);
		activity.handler.sendEmptyMessage(1);
	}
}
