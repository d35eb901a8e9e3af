package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gardevik.tms.bean.Order;

class OrderActivityItemClickListener implements AdapterView.OnItemClickListener {
	final OrderActivity mActivity;

	OrderActivityItemClickListener(OrderActivity activity) {
		mActivity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Row paramInt maps to adapter item paramInt - 1; a position past the count means stale
		// data, so the user is asked to refresh.
		if (mActivity.adapter.getCount() < paramInt) {
			mActivity.adapter.notifyDataSetChanged();
			Toast.makeText(mActivity.context, "请刷新后重试", Toast.LENGTH_LONG).show();
			return;
		}
		Order localOrder = (Order) mActivity.adapter
				.getItem(paramInt - 1);
		Intent localIntent = new Intent(mActivity.context,
				OrderDetailNAtivity.class);
		Bundle localBundle = new Bundle();
		// The order travels to the detail screen as a Serializable extra under "order".
		localBundle.putSerializable("order", localOrder);
		localIntent.putExtras(localBundle);
		mActivity.startActivity(localIntent);
	}
}
