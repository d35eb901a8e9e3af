/*
 * Main-thread handler that ends the list's pending gesture: message 1 completes load-more, message
 * 2 completes pull-to-refresh, and other codes are ignored.
 */
package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

class OrderActivityMessageHandler extends Handler {

	final OrderActivity activity;

	OrderActivityMessageHandler(OrderActivity orderactivity) {
		this.activity = orderactivity;
	}

	public void handleMessage(Message message) {		
		switch (message.what) {
		case 1:
			activity.listview.onLoadMoreComplete();
			break;
		case 2:
			activity.listview.onRefreshComplete();
			
			break;
		
		}		
	}
}
