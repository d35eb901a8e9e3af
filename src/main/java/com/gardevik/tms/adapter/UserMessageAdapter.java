/*
 * Binds UserMessage beans to rows showing title, content, the first ten characters of the
 * formatted add time, an icon chosen by message type and a dot marking unread messages.
 * refreshData swaps the list and notifies the view; refreshValues and setOrders only swap it,
 * leaving notification to the caller. Rows are recycled through a ViewHolder stored in each view's
 * tag.
 */
package com.gardevik.tms.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.UserMessage;
import com.gardevik.tms.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class UserMessageAdapter extends BaseAdapter {
	private Context c;
	private List<UserMessage> list;

	public UserMessageAdapter(Context ctx, List<UserMessage> list) {
		this.c = ctx;
		this.list = list;
	}

	/**
	 * 刷新界面
	 * 
	 * @param datas
	 */
	public void refreshData(List<UserMessage> datas) {
		// Null or empty input is logged and ignored, so the previous rows stay on screen.
		if (datas == null || datas.size() <= 0) {
			Log.e("datas", "数据为空");
			return;
		}
		list = datas == null ? new ArrayList<UserMessage>() : datas;

		this.notifyDataSetChanged();
	}

	public void refreshValues(List<UserMessage> datas) {
		list = datas;
	}

	/**
	 * Same effect as refreshValues.
	 */
	public void setOrders(List<UserMessage> datas) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.user_message, null);
			holder = new ViewHolder();
			holder.img_tupian = (ImageView) convertView
					.findViewById(R.id.img_tupian);
			holder.img_dian = ((ImageView) convertView
					.findViewById(R.id.img_dian));
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
			holder.tv_content = ((TextView) convertView
					.findViewById(R.id.tv_content));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserMessage bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getContemt());
		String date = DateUtil.getDate(bean.getAddtime());
		// Keeps the first ten characters of the formatted date; a string shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		String substring = date.substring(0, 10);
		holder.tv_time.setText(substring);
		String type = bean.getType();
		// A null type throws NullPointerException, and a type other than 1, 2 or 3 leaves whatever
		// icon the recycled row already had.
		if (type.equals("1")) {
			holder.img_tupian.setBackgroundResource(R.drawable.icon_dd);
		} else if (type.equals("2")) {
			holder.img_tupian.setBackgroundResource(R.drawable.icon_yuetai);
		} else if (type.equals("3")) {
			holder.img_tupian.setBackgroundResource(R.drawable.icon_jy);
		}
		String isread = bean.getIsread();
		// A null isread throws NullPointerException; a value other than 0 or 1 keeps the dot
		// visibility from the row's previous message.
		if (isread.equals("0")) {
			holder.img_dian.setVisibility(View.VISIBLE);
		} else if (isread.equals("1")) {
			holder.img_dian.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView img_tupian;
		public ImageView img_dian;
		public TextView tv_title;
		public TextView tv_time;
		public TextView tv_content;
	}

}
