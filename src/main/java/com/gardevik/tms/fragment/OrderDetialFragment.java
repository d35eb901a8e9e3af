/*
 * Shows one order's details. newInstance stores the Order under "DATA" in the arguments;
 * createView binds the views, reads that order back, sets the picture list's click listener and
 * puts back any existing adapter. initData then calls loadDetail, which posts the order id as
 * orderbillId and hands the reply to an OrderDetailResponseHandler; the picture click listener and
 * handler are separate classes built with this fragment.
 */
package com.gardevik.tms.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Order;
import com.gardevik.tms.view.HorizontalListView;
import com.loopj.android.http.RequestParams;

import java.util.List;

import app.base.BaseFragment;
import app.dialog.ImageViewerDialog;
import app.dispatch.ImageListAdapter;
import app.net.HttpRequests;

public class OrderDetialFragment extends BaseFragment {

    private Order order;
    @Bind(R.id.tv_order_code)       TextView tv_order_code;
    @Bind(R.id.tv_receiver)         TextView tv_receiver;
    @Bind(R.id.tv_vehicle)          TextView tv_vehicle;
    @Bind(R.id.tv_driver)           TextView tv_driver;
    @Bind(R.id.tv_shipment_point_name)      TextView tv_shipment_point_name;
    @Bind(R.id.tv_shipment_point_address)   TextView tv_shipment_point_address;
    
    @Bind(R.id.tv_order_status)     TextView tv_order_status;
    
    @Bind(R.id.tv_warehouse_name)     TextView tv_warehouse_name;
    @Bind(R.id.tv_warehouse_address)     TextView tv_warehouse_address;
    
    @Bind(R.id.tv_tip_img) 			TextView tv_tip_img;
	@Bind(R.id.hlv_pic) 			HorizontalListView hlv_pic;
	@Bind(R.id.lly_reason )			View lly_reason;
	@Bind(R.id.tv_order_remark)     TextView tv_order_remark;
	@Bind(R.id.tv_order_sign)     TextView tv_order_sign;
	
	ImageViewerDialog imageViewer;
	List<String> picPaths;
	ImageListAdapter adapter;
	
	public static OrderDetialFragment newInstance(Order order){
		OrderDetialFragment orderDetailFm = new OrderDetialFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", order);
		orderDetailFm.setArguments(bundle);
		return orderDetailFm;
	}
	
	/**
	 * Uses order, which only createView sets, so calling this before the view is created fails on
	 * a null order.
	 */
	private void loadDetail() {
		RequestParams params = new RequestParams();
		params.add("orderbillId", order.getId());
		HttpRequests.postWithLocation("/orderwaybillmapping/getOrderBillDesc?", params, new OrderDetailResponseHandler(this));
	}
	
	AdapterView.OnItemClickListener picClickListener = new OrderItemClickListener(this);

	Handler handler = new OrderDetailHandler(this);

	private void initPicList() {
		hlv_pic.setOnItemClickListener(picClickListener);
	}
	
	@Override
	protected View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_orderdetail_n, null);
		ButterKnife.bind(this, view);
		// The cast throws if the "DATA" argument holds something other than an Order.
		order = (Order)getArguments().getSerializable("DATA");
		initPicList();
		// adapter starts null, so the first view gets no adapter here; if adapter has been set by
		// the time the view is created again, it is attached to the new list.
		if(adapter!=null){
			hlv_pic.setAdapter(adapter);
		}
		return view;
	}
	
	@Override
	protected void initData() {
		loadDetail();
	}
	
}
