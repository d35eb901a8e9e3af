/*
 * Lists the items of an order, loaded only when the fragment is first shown to the user. The order
 * comes from the "DATA" argument; loadItems posts its order_id to /waybill/getOrderdetails with an
 * ItemListLoadHandler, and while the list has no entries it shows layout_no as its empty view.
 */
package com.gardevik.tms.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Item;
import com.gardevik.tms.bean.Order;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.dispatch.ItemListAdapter;
import app.net.HttpRequests;

public class OrderItemsFragment extends BaseFragment{

	@Bind(R.id.listview) ListView mListView;
	@Bind(R.id.layout_no) View layout_no;
	ItemListAdapter adapter;
	List<Item> items = new ArrayList<Item>();
	/**
	 * Cleared on the first visible hint, so a sequence of visible, hidden, visible again sends one
	 * request, not two.
	 */
	private boolean firstLoad = true;

	public static Fragment newInstance(Order order){
		Fragment fragment = new OrderItemsFragment();
		Bundle args = new Bundle();
		args.putSerializable("DATA", order);
		fragment.setArguments(args);
		return fragment;
	}

	private void loadItems() {
		Order order = (Order)getArguments().getSerializable("DATA");
		RequestParams params = new RequestParams();
		// No request is made for a missing order or for an order_id that is empty or "0". The list
		// then stays empty and shows layout_no.
		if(order!=null && !TextUtils.isEmpty(order.getOrder_id()) && !"0".equals(order.getOrder_id())){
			params.add("orderId", order.getOrder_id());
			HttpRequests.postWithLocation("/waybill/getOrderdetails", params, new ItemListLoadHandler(this));
		}
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_order_items, null);
		ButterKnife.bind(this, view);
		mListView.setEmptyView(layout_no);
		// Puts back an adapter that outlives a recreated view; when adapter is null the list has
		// none, and layout_no is shown.
		if(adapter!=null){
			mListView.setAdapter(adapter);
		}
		return view;
	}

	@Override
	public void initData() {}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && firstLoad) {
			firstLoad = false;
			loadItems();
		}
	}
	
}
