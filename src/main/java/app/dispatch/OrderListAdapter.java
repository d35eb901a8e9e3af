/*
 * Shows orders as rows of code, ship-to name, warehouse name and a colored status badge. The
 * status string is first mapped to an index, and the index then picks the localized label and
 * background color. Rows are recycled through a holder stored in the view tag.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.tms.util.LocaleUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Order;

import java.util.List;

/**
 * 订单列表ListView的适配器
 *
 */
public class OrderListAdapter extends BaseAdapter {

    private Context context;
    private List<Order> orders;

    public OrderListAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Replaces the list reference only; the rows change after the adapter is next notified.
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // The four TextViews are looked up once per inflated row and read back from the tag when
        // the row is recycled.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_item, null);
            holder = new OrderViewHolder();
            holder.orderId = (TextView)convertView.findViewById(R.id.tv_order_id);
            holder.address = (TextView)convertView.findViewById(R.id.tv_order_address);
            holder.warehouse = (TextView)convertView.findViewById(R.id.tv_order_warehouse);
            holder.statusText = (TextView)convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder)convertView.getTag();
        }

        Order order = orders.get(position);
        holder.orderId.setText(order.getCode());
        holder.address.setText(order.getExt_shiptoname());
        holder.warehouse.setText(order.getExt_warehousename());

        // 根据状态设置不同的状态，背景
        int statusColor = R.color.color_history_order_status;
        String status = order.getStatus();
        // -1 marks a code that is not in the table below. It falls through to the default branch,
        // which gives an empty label.
        int statusIndex = -1;
        // A switch on a String throws NullPointerException when the status is null. For example,
        // "450" maps to 4, which shows the delivery label with the not-committed color. "150" maps
        // to 10, the transfer label.
        switch (status){
            case "100":
                statusIndex = 0;
                break;
            case "200": //已分配
                statusIndex = 1;
                break;
            case "300":
                statusIndex = 2;
                break;
            case "400": //出库
                statusIndex = 3;
                break;
            case "450": //配送中
                statusIndex = 4;
                break;
            case "500": //已收货
                statusIndex = 5;
                break;
            case "600": //已签收、完成
                statusIndex=6;
                break;
            case "700": //已收货异常
                statusIndex=7;
                break;
            case "710": //签收异常
                statusIndex=8;
                break;
            case "750": //已退货
                statusIndex=9;
                break;
            case "150": //已转单
                statusIndex = 10;
                break;

        }
        // Indexes 0 to 4 share the not-committed color and differ only in label. Indexes 7 and 8,
        // from codes "700" and "710", share one exception label and color.
        switch (statusIndex) {
            case 0:
                holder.statusText.setText(LocaleUtil.getString2(context,R.string.fragment_order_status_init));
                statusColor = R.color.color_shipment_state_not_commit;
                break;
            case 1:
                holder.statusText.setText(LocaleUtil.getString2(context,R.string.fragment_order_status_allocated));
                statusColor = R.color.color_shipment_state_not_commit;
                break;
            case 2:
                holder.statusText.setText(LocaleUtil.getString2(context,R.string.fragment_order_status_split));
                statusColor = R.color.color_shipment_state_not_commit;
                break;
            case 3:
                holder.statusText.setText(LocaleUtil.getString2(context,R.string.fragment_order_status_out));
                statusColor = R.color.color_shipment_state_not_commit;
                break;
            case 4:
                holder.statusText.setText(LocaleUtil.getString2(context,R.string.fragment_order_status_delivery));
                statusColor = R.color.color_shipment_state_not_commit;
                break;
            case 5:
                holder.statusText.setText(LocaleUtil.getString2(context,R.string.fragment_order_status_arrived));
                statusColor = R.color.color_shipment_state_arrive;
                break;
            case 6:
                holder.statusText.setText(LocaleUtil.getString2(context,R.string.fragment_order_status_finished));
                statusColor = R.color.color_history_order_status;
                break;
            case 7:
            case 8:
                holder.statusText.setText(LocaleUtil.getString2(context,R.string.fragment_order_status_exception));
                statusColor = R.color.color_shipment_state_commit_exception;
                break;
            case 9:
                holder.statusText.setText(LocaleUtil.getString2(context,R.string.fragment_order_status_returned));
                statusColor = R.color.color_shipment_state_return;
                break;
            case 10:
                holder.statusText.setText(LocaleUtil.getString2(context,R.string.fragment_order_status_transfer));
                statusColor = R.color.color_shipment_state_transfer;
                break;
            default:
                holder.statusText.setText("");
                break;
        }

        // 修改状态显示样式
        GradientDrawable drawable = (GradientDrawable)holder.statusText.getBackground().mutate();
        // statusColor holds a color resource id, which is resolved to an ARGB value here.
        drawable.setColor(ContextCompat.getColor(context, statusColor));

        return convertView;
    }

    /**
     * Caches the row's TextViews so recycled rows skip findViewById.
     */
    static class OrderViewHolder {
        TextView orderId;
        TextView warehouse;
        TextView address;
        TextView statusText;
    }
}
