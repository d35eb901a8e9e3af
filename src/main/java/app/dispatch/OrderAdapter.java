/*
 * Binds OrderDetial rows into recycled list items with the view-holder pattern, so each item's
 * child views are looked up once. Each bind attaches a fresh OrderCheckListener for that row's
 * order, sets the box from order.isCheck, and greys it out when enabled is false. Blank or "null"
 * numbers show as "0", and server status codes are mapped to localized labels. The orders and
 * selectedIds lists are shared with the caller and the check listener rather than owned here.
 */
package app.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.tms.util.LocaleUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.OrderDetial;

import java.util.List;

/**
 * 配送点订单列表适配器: one row per order of the ship point, with a check box that keeps
 * OrderDetial.isCheck and selectedIds in step (OrderCheckListener).
 */
public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderDetial> orders;
    /**
     * Package-private so OrderCheckListener can reach it through the adapter it receives.
     */
    List<String> selectedIds;
    /**
     * Select all / none act only while this is true.
     */
    public boolean enabled = true;

    public OrderAdapter(Context context, List<OrderDetial> orders, List<String> selectedIds) {
        this.context = context;
        this.orders = orders;
        this.selectedIds = selectedIds;
    }

    /**
     * Only swaps the list; the rows redraw after the caller calls notifyDataSetChanged. The list
     * must not be null, because getCount reads its size.
     */
    public void setOrders(List<OrderDetial> orders) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shippoint_order_item, parent, false);
            holder = new OrderViewHolder();
            holder.selectBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.checkArea = convertView.findViewById(R.id.fly_select);
            holder.code = (TextView) convertView.findViewById(R.id.tv_order_code);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.boxes = (TextView) convertView.findViewById(R.id.tv_boxes);
            holder.weight = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.volume = (TextView) convertView.findViewById(R.id.tv_volume);
            // Set once when the row is inflated, because this listener is bound to the holder and
            // not to an order, so it stays valid when the row is recycled.
            holder.checkArea.setOnClickListener(new HolderClickListener(holder));
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        OrderDetial order = orders.get(position);
        // Replaced on every bind, because a recycled row now shows a different order and the old
        // listener would update the wrong one.
        holder.selectBox.setOnClickListener(new OrderCheckListener(this, order));
        holder.selectBox.setChecked(order.isCheck);
        // Applied per row, so turning enabled off greys every box on the next redraw.
        holder.selectBox.setEnabled(enabled);
        holder.code.setText(order.getCode());
        holder.status.setText(statusText(order.getStatus()));
        holder.boxes.setText(valueOrZero(order.getBoxnum()) + context.getString(R.string.fragment_warehouse_unit_box));
        // The weight comes from getCount and, unlike the boxes and volume, gets no unit suffix.
        holder.weight.setText(valueOrZero(order.getCount()));
        holder.volume.setText(valueOrZero(order.getVolume()) + context.getString(R.string.fragment_warehouse_unit_volume));
        return convertView;
    }

    private String valueOrZero(String value) {
        // Treats null, "" and the literal text "null" alike, so a field from a server null prints
        // "0", not "null".
        return value == null || value.isEmpty() || "null".equals(value) ? "0" : value;
    }

    private String statusText(String status) {
        if (status == null) {
            return "";
        }
        // A null status was handled above, because switching on a null String throws.
        switch (status) {
            case "500":
                return LocaleUtil.getString2(context, R.string.fragment_order_status_arrived);
            case "600":
                return LocaleUtil.getString2(context, R.string.fragment_order_status_finished);
            case "700":
            case "710":
                return LocaleUtil.getString2(context, R.string.fragment_order_status_exception);
            case "750":
                return LocaleUtil.getString2(context, R.string.fragment_order_status_returned);
            // Any code not listed, including unknown ones, shows the delivery label. "700" and
            // "710" share the exception label.
            default:
                return LocaleUtil.getString2(context, R.string.fragment_order_status_delivery);
        }
    }

    /**
     * The row's child views, cached in the row's tag so getView skips findViewById on reuse.
     */
    static class OrderViewHolder {
        CheckBox selectBox;
        View checkArea;
        TextView code;
        TextView status;
        TextView boxes;
        TextView weight;
        TextView volume;
    }
}
