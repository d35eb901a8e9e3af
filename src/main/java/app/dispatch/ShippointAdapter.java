/*
 * Binds Shippoint rows with the view-holder pattern, filling name, address and distance, and
 * showing the state label for finished points. A blank or "null" distance shows nothing, rather
 * than a bare unit. The list is shared with the caller, and setShippoints only swaps it, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package app.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Shippoint;

import java.util.List;

/**
 * 配送点列表适配器: name, address, distance (ext_distance, in km) and a finished mark.
 */
public class ShippointAdapter extends BaseAdapter {

    private Context context;
    private List<Shippoint> shippoints;

    public ShippointAdapter(Context context, List<Shippoint> shippoints) {
        this.context = context;
        this.shippoints = shippoints;
    }

    public void setShippoints(List<Shippoint> shippoints) {
        this.shippoints = shippoints;
    }

    @Override
    public int getCount() {
        return shippoints.size();
    }

    @Override
    public Object getItem(int position) {
        return shippoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShippointViewHolder holder;
        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shippoint_item, parent, false);
            holder = new ShippointViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ShippointViewHolder) convertView.getTag();
        }

        Shippoint shippoint = shippoints.get(position);
        holder.name.setText(shippoint.getName());
        holder.address.setText(shippoint.getAddress());
        String distance = shippoint.getExt_distance();
        // A server null can arrive as the text "null", so it is treated like an empty value.
        if (TextUtils.isEmpty(distance) || "null".equals(distance)) {
            holder.distance.setText("");
        } else {
            // The value is shown as given, plus the unit. For example, "3.5" displays as "3.5"
            // followed by the km string.
            holder.distance.setText(distance + context.getString(R.string.fragment_shipment_point_km));
        }
        // GONE rather than INVISIBLE, so unfinished rows take no space for the label.
        holder.state.setVisibility(shippoint.isFinished() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ShippointViewHolder {
        TextView name;
        TextView address;
        TextView distance;
        TextView state;
    }
}
