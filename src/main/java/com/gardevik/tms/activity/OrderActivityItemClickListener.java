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
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Row position maps to adapter item position - 1; a position past the count means stale
		// data, so the user is asked to refresh.
		if (mActivity.adapter.getCount() < position) {
			mActivity.adapter.notifyDataSetChanged();
			Toast.makeText(mActivity.context, "请刷新后重试", Toast.LENGTH_LONG).show();
			return;
		}
		Order order = (Order) mActivity.adapter
				.getItem(position - 1);
		Intent intent = new Intent(mActivity.context,
				OrderDetailNAtivity.class);
		Bundle bundle = new Bundle();
		// The order travels to the detail screen as a Serializable extra under "order".
		bundle.putSerializable("order", order);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}
}
