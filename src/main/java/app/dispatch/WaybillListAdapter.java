/*
 * Builds waybill rows with a status badge, an optional pickup line, and a transfer marker. Each
 * row also shows the first shipping point and warehouse, suffixed with a "more" string when there
 * are several. Box, weight and volume totals are summed across the bill's warehouses, and the
 * schedule is shown as well. setWaybills replaces the list and notifies the view. getView recycles
 * rows through a holder stored in the view tag.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.tms.util.LocaleUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Shippoint;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 *运单列表ListView的适配器
 */
public class WaybillListAdapter extends BaseAdapter {

    private Context mContext;
    private List<WaybillBean> mWaybills;
    private int mType;
    private DecimalFormat boxFormat;  //纸箱数量格式化器
    private DecimalFormat weightFormat;  // 重量格式化器
    private DecimalFormat volumeFormat;  //体积格式化器

    public WaybillListAdapter(Context context, List<WaybillBean> waybills, int type) {
        mContext = context;
        mWaybills = waybills;
        mType = type;
        // Fixed decimals per field. For example, 12 boxes print as "12.0", a weight of 2 as
        // "2.000", and a volume of 0.5 as "0.5000".
        boxFormat = new DecimalFormat("#0.0");
        weightFormat = new DecimalFormat("#0.000");
        volumeFormat = new DecimalFormat("#0.0000");
    }

    public void setWaybills(List<WaybillBean> waybills) {
        mWaybills = waybills;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWaybills.size();
    }

    @Override
    public Object getItem(int i) {
        return mWaybills.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /*ListView要显示的列表项*/
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        WaybillViewHolder holder;
        // The ten child views are looked up once per inflated row and read back from the tag when
        // the row is recycled.
        if (convertView==null) {
            //使用ViewHolder缓存加载过的列表项
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tsingle_new_adapter, viewGroup, false);
            holder = new WaybillViewHolder();
            holder.loadCode = (TextView) convertView.findViewById(R.id.tv_load_code);
            holder.shipmentPoint = (TextView) convertView.findViewById(R.id.tv_shipment_point);
            holder.warehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.forwardView = convertView.findViewById(R.id.tv_forward);
            holder.boxText = (TextView) convertView.findViewById(R.id.tv_box);
            holder.weightText = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.volumeText = (TextView) convertView.findViewById(R.id.tv_volume);
            holder.schedule = (TextView) convertView.findViewById(R.id.tv_schedule);
            holder.pickup = (TextView) convertView.findViewById(R.id.tv_pickup);
            convertView.setTag(holder);
        } else {
            holder = (WaybillViewHolder) convertView.getTag();
        }

        WaybillBean bean = mWaybills.get(i);
        String status = bean.getStatus();
        String completeTime = bean.getCompleteTime();
        holder.loadCode.setText(bean.getExt_loadCode());  //装载单号
        // mutate keeps the badge recoloring on this row only. The cast requires the status
        // background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable)holder.status.getBackground().mutate();
        // Any complete time means finished, whatever the status. For example, status "010" with a
        // complete time lands here, not in the waiting-for-arrival branch. So the second branch is
        // reached only with a null complete time.
        if ("100".equals(status) || completeTime != null) {  //已完成
            drawable.setColor(ContextCompat.getColor(mContext, R.color.color_waybill_state_finished));
            holder.status.setText(LocaleUtil.getString2(mContext,R.string.fragment_waybill_state_finished));
            // Every branch sets pickup visibility, because a recycled row may still carry the
            // previous bill's state.
            holder.pickup.setVisibility(View.GONE); //隐藏提货码

        }else if ("200".equals(status) && completeTime == null) {  // 待配送
            drawable.setColor(ContextCompat.getColor(mContext, R.color.color_waybill_state_distribute));
            holder.status.setText(LocaleUtil.getString2(mContext,R.string.fragment_waybill_state_distribute));
            holder.pickup.setVisibility(View.GONE); //隐藏提货码

        }else if ("010".equals(status)){  //待到货
            drawable.setColor(ContextCompat.getColor(mContext, R.color.color_waybill_state_distribute));
            holder.status.setText(LocaleUtil.getString2(mContext,R.string.fragment_waybill_state_wh_arrived));
            holder.pickup.setText(bean.getPickupInfo());
            holder.pickup.setVisibility(View.VISIBLE);

        }else {  // 未完成
            drawable.setColor(ContextCompat.getColor(mContext, R.color.color_waybill_state_unfinished));
            holder.status.setText(LocaleUtil.getString2(mContext,R.string.fragment_waybill_state_unfinished));
            holder.pickup.setText(bean.getPickupInfo());
            holder.pickup.setVisibility(View.VISIBLE);
        }

        //  ---------------------已完成和未完成的运单处理----------------------

        if (bean.getCategory().equals("2")){  //判断是否是转单
            holder.forwardView.setVisibility(View.VISIBLE);
        }else {
            holder.forwardView.setVisibility(View.GONE);}

        List<WarehouseMap> whList = bean.getWhList();  //仓库信息
        List<Shippoint> shList = bean.getShList(); //提货地点信息
        // One point shows its name. Several show the first name plus the "more" string. A null or
        // empty list clears the text so a recycled row does not keep old data.
        if(shList!= null && shList.size()> 0){
            String text = "";
            if (shList.size() == 1)
            {
                text = shList.get(0).getName();
                holder.shipmentPoint.setText(text);
            } else {
                text = shList.get(0).getName() + mContext.getString(R.string.fragment_waybill_more);
                holder.shipmentPoint.setText(text);
            }
        }else {
            holder.shipmentPoint.setText("");
        }

        if(whList!= null && whList.size()> 0){
            String text = "";
            if (whList.size() == 1) {
                text = whList.get(0).getName();
                holder.warehouse.setText(text);
            } else {
                text = whList.get(0).getName() + mContext.getString(R.string.fragment_waybill_more);
                holder.warehouse.setText(text);
            }
        } else {
            holder.warehouse.setText("");
        }

        // The totals start at zero for each row and are summed over every warehouse entry as
        // floats.
        float totalBox = 0f;
        float totalWeight = 0f;
        float totalVolume = 0f;
        if (whList != null && whList.size() > 0) {
            for (WarehouseMap wh : whList) {
                // 计算总纸箱数。将字符串先转换成float，再相加
                String box = wh.getExt_totalBoxnum();
                // Empty values and the literal text "null" are skipped. Any other non-numeric text
                // makes parseFloat throw NumberFormatException. For example, box values "3",
                // "null" and "2.5" total 5.5, shown as "5.5" with the box unit.
                if (!TextUtils.isEmpty(box) && !"null".equals(box)) {
                    totalBox += Float.parseFloat(box);
                }

                // 计算总重量
                String count = wh.getExt_count();
                // The weight total is summed from the count field.
                if (!TextUtils.isEmpty(count) && !"null".equals(count)) {
                    totalWeight += Float.parseFloat(count);
                }

                // 计算总体积
                String volume = wh.getExt_totalVolume();
                if (!TextUtils.isEmpty(volume) && !"null".equals(volume)) {
                    totalVolume += Float.parseFloat(volume);
                }
            }
        }

        // 设置展示数据，单位格式化
        String boxes = boxFormat.format(totalBox) + mContext.getString(R.string.fragment_waybill_unit_box);
        holder.boxText.setText(boxes);

        // Weight is shown with no unit suffix, unlike boxes and volume.
        String weight = weightFormat.format(totalWeight) ;
        holder.weightText.setText(weight);

        String volume = volumeFormat.format(totalVolume) + mContext.getString(R.string.fragment_waybill_unit_volume);
        holder.volumeText.setText(volume);

        String schedule = bean.getSchedule();  //运单排期
        holder.schedule.setText(schedule);

        return convertView;
    }

    /*辅助ViewHolder对象: 用于缓存 **卡片** 对象里面的布局对象的引用*/
    static class WaybillViewHolder {
        TextView loadCode;  //装载单号
        TextView shipmentPoint; // 提货点
        TextView warehouse; //仓库
        TextView schedule;   //运单排期
        TextView status;   // 运单状态
        TextView boxText;  // 箱数
        TextView weightText;  // 重量
        TextView volumeText;  // 体积
        TextView pickup;
        View forwardView;
    }
}
