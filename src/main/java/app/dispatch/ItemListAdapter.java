/*
 * Shows one row for each Item in a list: code, description, box count with a unit, weight to three
 * decimals, and volume with a unit. Rows are recycled through a holder stored in the view tag.
 */
package app.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Item;

import java.text.DecimalFormat;
import java.util.List;

/*运单详情的物品列表适配器*/
public class ItemListAdapter extends BaseAdapter {

    private Context context;
    private List<Item> items;
    /**
     * For example, 1.5 formats as "1.500" and 0.25 as "0.250". The leading 0 keeps a digit before
     * the point.
     */
    private DecimalFormat weightFormat = new DecimalFormat("#0.000");  //重量保留三位小数

    public ItemListAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position, so ids are stable only while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ItemViewHolder holder;
        // The five TextViews are looked up once per inflated row, and recycled rows reuse them
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_items, viewGroup, false);
            holder = new ItemViewHolder();
            holder.itemCode = (TextView) convertView.findViewById(R.id.tv_item);
            holder.itemName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.boxText = (TextView) convertView.findViewById(R.id.tv_boxes);
            holder.weightText = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.volumeText = (TextView) convertView.findViewById(R.id.tv_volume);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        Item item = getItem(i);
        holder.itemCode.setText(item.getItem());
        holder.itemName.setText(item.getItemDesc());

        // The box count is appended as it is, with the box unit string after it.
        String boxes = item.getBoxnum() + context.getString(R.string.fragment_warehouse_unit_box);
        holder.boxText.setText(boxes);

        // Weight gets no unit suffix, unlike the box and volume fields.
        String weight = weightFormat.format(item.getWeight());
        holder.weightText.setText(weight);

        // Volume is concatenated unformatted, so it shows however the value's own string form
        // prints.
        String volume = item.getVolume() + context.getString(R.string.fragment_warehouse_unit_volume);
        holder.volumeText.setText(volume);


        return convertView;
    }

    /*辅助ViewHolder对象: 用于缓存 **卡片** 对象里面的布局对象的引用*/
    private class ItemViewHolder {
        private TextView itemCode, itemName, boxText, weightText, volumeText;
    }
}
