/*
 * Opens the order detail screen for a tapped row of the order history list. The selected Order is
 * passed as a serializable extra under the key orderMx. For example, tapping the first order row
 * gives position 1, which maps to adapter index 0.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gardevik.tms.bean.Order;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

    final OrderHistoryActivity activity;

    OrderItemClickListener(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so positions are shifted by one
        Order mx = (Order) activity.adapter.getItem(position - 1);
        Intent in = new Intent(activity.context, OrderDetailHostAtivity.class);
        Bundle bd = new Bundle();
        // The detail screen has to read the order back under this same key, and Order must be
        // Serializable for this call.
        bd.putSerializable("orderMx", mx);
        in.putExtras(bd);
        activity.startActivity(in);
    }
}
