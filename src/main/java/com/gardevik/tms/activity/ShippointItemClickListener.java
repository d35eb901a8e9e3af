package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.Order;
import com.gardevik.tms.bean.OrderDetial;

/**
 * Opens the order-detail screen for the order row that was tapped in ShippointDetailActivity's
 * list. Positions include one header row, so the adapter index is one less than the position. A
 * position beyond the adapter count refreshes the list and asks the user to retry.
 */
class ShippointItemClickListener implements AdapterView.OnItemClickListener {

    final ShippointDetailActivity activity;

    ShippointItemClickListener(ShippointDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Positions up to the count pass. With 5 items, tapping position 5 reads getItem(4), which
        // is the last order.
        if (activity.orderAdapter.getCount() < position) {
            activity.orderAdapter.notifyDataSetChanged();
            ToastUtil.showToast(activity.context, "请刷新后重试");
            return;
        }
        OrderDetial orderDepotBo = (OrderDetial) activity.orderAdapter.getItem(position - 1);//去除头部
        // Only the id and order_id are copied into the new Order sent as the "order" extra; no
        // other field of the row goes along.
        Order order = new Order();
        order.setId(orderDepotBo.getId());
        order.setOrder_id(orderDepotBo.getOrder_id());

        Intent intent = new Intent(activity.context, OrderDetailNAtivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
