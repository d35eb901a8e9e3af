/*
 * Binds a list of Order beans to order rows showing add time, distance in kilometres, status
 * icons, warehouse name, a consignee phone, ship-to name and code, plus a button that opens the
 * dialer for that row's phone. refreshData replaces the list and notifies the view, while
 * refreshValues only replaces it, so a caller of refreshValues must call notifyDataSetChanged
 * itself. Rows are recycled through a ViewHolder kept in each view's tag, so every field and
 * listener is set again on each bind.
 */
package com.gardevik.tms.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Order;
import com.gardevik.tms.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context c;
	private List<Order> list;
	/**
	 * Overwritten by every getView call, so it holds the number of whichever row was bound last,
	 * not of any particular row.
	 */
	private String phone;

	/**
	 * getCount calls size() on this list, so it must not be null.
	 */
	public OrderAdapter(Context ctx, List< Order> list) {
		this.c = ctx;
		this.list = list;
	}

	/**
	 * 刷新界面
	 *
	 * @param datas
	 */
	public void refreshData(List<Order> datas) {
		// A null or empty list is only logged and the adapter keeps showing its old rows, so
		// refreshData cannot clear the list.
		if (datas == null || datas.size() <= 0) {
			Log.e("datas", "数据为空");
			return;
		}
		list = datas == null ? new ArrayList<Order>() : datas;

		this.notifyDataSetChanged();
	}

	/**
	 * The list view does not re-read the adapter until notifyDataSetChanged is called.
	 */
	public void refreshValues(List<Order> datas) {
		list = datas;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {

			convertView = View.inflate(c, R.layout.order_item, null);
			holder = new ViewHolder();
			holder.orderdate1 = (ImageView) convertView.findViewById(R.id.orderdate1);
			holder.orderaddtime = ((TextView) convertView
					.findViewById(R.id.orderaddtime));
			holder.orderpeisongzhong = ((ImageView) convertView
					.findViewById(R.id.orderpeisongzhong));
			
			holder.orderdirver = (TextView) convertView
					.findViewById(R.id.orderdirver);
			holder.orderphone = (TextView) convertView
					.findViewById(R.id.orderphone);
			holder.orderaddress = (TextView) convertView
					.findViewById(R.id.orderaddress);
			holder.ordercode = (TextView) convertView
					.findViewById(R.id.ordercode);
			holder.order_phone = (Button) convertView
					.findViewById(R.id.order_phone);
			holder.orderjuli = ((TextView)convertView
					.findViewById(R.id.orderjuli));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order bean = list.get(position);
		holder.orderaddtime.setText(DateUtil.getDate(bean.getAddtime()));
		// The distance's string form is parsed as a double and divided by 1000, e.g. "2500"
		// becomes 2.5公里; a non-numeric value throws NumberFormatException and a null getJuli
		// throws NullPointerException.
		holder.orderjuli.setText(Double.valueOf(bean.getJuli().toString())/1000+"公里");
		// A reused row drops the icons of the order it showed before.
		holder.orderpeisongzhong.setBackgroundResource(0);
		holder.orderdate1.setBackgroundResource(0);
		// Statuses 600, 700 and 800 set both icons, 100 and 400 set only orderpeisongzhong, and
		// any other status leaves both cleared; the values are distinct, so at most one branch
		// matches.
		if("600".equals(bean.getStatus())||"700".equals(bean.getStatus())||"800".equals(bean.getStatus())){
			holder.orderpeisongzhong.setBackgroundResource(R.drawable.order_completed);
			holder.orderdate1.setBackgroundResource(R.drawable.juli3);
		}
		if("100".equals(bean.getStatus())){
			holder.orderpeisongzhong.setBackgroundResource(R.drawable.xindingdan);
		}
		if("400".equals(bean.getStatus())){
			holder.orderpeisongzhong.setBackgroundResource(R.drawable.yichuku);
		}
		
		
		 holder.orderdirver.setText(bean.getExt_warehousename());
		// Only an exactly empty first phone falls back to the second; a null first phone is passed
		// to setText and to the dial intent as is.
		if ("".equals(bean.getConsigneephone1())) {
			holder.orderphone.setText(bean.getConsigneephone2());
			phone = bean.getConsigneephone2();
		} else {
			holder.orderphone.setText(bean.getConsigneephone1());
			phone = bean.getConsigneephone1();
		}
		// each row dials its own number, not the last one bound
		final String rowPhone = phone;
		holder.orderaddress.setText(bean.getExt_shiptoname());
		holder.ordercode.setText(bean.getCode());
		// A new listener is attached on each bind, replacing the one the recycled row carried for
		// its previous order.
		holder.order_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// The second setAction overrides the first, so the intent opens the dialer with
				// the number filled in rather than placing the call.
				intent.setAction(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + rowPhone);
				intent.setData(data);
				c.startActivity(intent);
			}
		});
		holder.orderphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		return convertView;
	}

	static class ViewHolder {
		public ImageView order_delivery;
		public ImageView orderdate1;
		public TextView orderaddtime;
		public TextView orderaddress;
		public TextView orderphone;
		public Button order_phone;
		public TextView orderdirver;
		public TextView ordercode;
		public TextView orderjuli;
		public ImageView orderpeisongzhong;
	}

}
