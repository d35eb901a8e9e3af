/*
 * Toggles an order's isCheck flag on click and keeps the adapter's selectedIds in step with it. A
 * deselect removes the order's id and a select appends it.
 */
package app.dispatch;

import android.view.View;

import com.gardevik.tms.bean.OrderDetial;

class OrderCheckListener implements View.OnClickListener {
    private final OrderAdapter adapter;
    private final OrderDetial order;

    OrderCheckListener(OrderAdapter adapter, OrderDetial order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(final View v) {
        if (order.isCheck) {  //判定是否选中，然后取消选择
            order.isCheck = false;
            // Removal stops at the first matching id. The break also ends the iteration right
            // after the list changes, which avoids ConcurrentModificationException.
            for (String orderId : adapter.selectedIds) {
                if (orderId.equals(order.getId())) {
                    adapter.selectedIds.remove(orderId);  //将已经选择过的运单移除
                    break;
                }
            }
        } else {
            order.isCheck = true;
            adapter.selectedIds.add(order.getId());
        }
    }
}
