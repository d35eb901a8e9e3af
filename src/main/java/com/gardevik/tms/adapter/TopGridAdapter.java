/*
 * Adapter that shows one tile per GridBean. getView inflates top_grid_item only when no recycled
 * view is given, and caches the image and text views in a ViewHolder stored as the view's tag. It
 * then fills them from the bean at that position. The list is kept by reference, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.gardevik.tms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.GridBean;

import java.util.List;

/**
 * One grid tile per GridBean: its picture above its label.
 */
public class TopGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<GridBean> list;

	public TopGridAdapter(Context mContext, List<GridBean> list) {
		this.mContext = mContext;
		this.list = list;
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
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with false gives the tile its layout params without adding it. The
			// AdapterView adds it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.top_grid_item, parent, false);
			holder = new ViewHolder();
			holder.iv_grid = (ImageView) convertView.findViewById(R.id.iv_grid);
			holder.tv_grid = (TextView) convertView.findViewById(R.id.tv_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GridBean bean = list.get(position);
		holder.iv_grid.setImageResource(bean.getDrawable());
		holder.tv_grid.setText(bean.getLabel());
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_grid;
		TextView tv_grid;
	}
}
