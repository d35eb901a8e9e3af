/*
 * Shows the order-operation layout and stores the Order passed under extra "orderMx1"; nothing
 * else here reads it yet.
 */
package com.gardevik.tms.activity;

import android.app.Activity;
import android.os.Bundle;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Order;

public class OrderOperationActivity extends Activity {
	Order orderMx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_operation);
		orderMx = (Order) getIntent().getSerializableExtra("orderMx1");

	}

}
