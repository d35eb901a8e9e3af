/*
 * Supplies rows for a list from two parallel arrays, pairing each text with the image resource at
 * the same index. getView inflates the row layout only when no recycled view is given, caches its
 * two child views in a ViewHolder stored as the view's tag, and rebinds them on every call.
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

public class DrawerAdapter extends BaseAdapter {
	private String[] lv_text;
	private int[] iv_img;
	private Context mContext;
	private LayoutInflater inflater;

	public DrawerAdapter(String[] lv_text, int[] iv_img, Context mContext) {
		super();
		this.lv_text = lv_text;
		this.iv_img = iv_img;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		// The row count comes from the text array alone, so iv_img needs at least as many entries:
		// with 5 texts and 4 images, getView for position 4 throws ArrayIndexOutOfBoundsException.
		return lv_text.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false applies the row root's layout params while
			// leaving attachment to the list.
			convertView = inflater.inflate(R.layout.listview_item, parent,false);
			holder.iv_tubiao = (ImageView) convertView
					.findViewById(R.id.iv_tubiao);
			holder.tv_wenzi = (TextView) convertView
					.findViewById(R.id.iv_wenzi);
			// The holder rides on the view, so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// bind on every call so recycled rows show the current position
		holder.iv_tubiao.setBackgroundResource(iv_img[position]);
		holder.tv_wenzi.setText(lv_text[position]);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_tubiao;
		TextView tv_wenzi;
	}
}
