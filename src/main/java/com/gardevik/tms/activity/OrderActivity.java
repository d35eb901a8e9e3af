/*
 * Lists the orders that belong to one waybill. The waybill, ship point and warehouse are read from
 * saved preferences, and the list is then fetched from the server for either a warehouse or a ship
 * point. The intent's "type" extra picks which one is used. Refreshing, loading more and item
 * clicks go to listener objects that each hold this activity, and OrderActivityListHandler
 * receives the server response. onCreate has to wire the list and read the cached beans before the
 * first request, because loadOrders reads them.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dispatch.OrderListAdapter;
import app.base.BaseActivity;
import app.net.HttpRequests;
import app.ui.toast.ToastUtil;
import app.tms.util.LocaleUtil;
import app.tms.util.PreferenceUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Order;
import com.gardevik.tms.bean.Shippoint;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.weight.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener{

	@Bind(R.id.img_bank)
	ImageButton img_bank;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_right)
	TextView tv_right;
	@Bind(R.id.layout_no)
	View layout_no;
	@Bind(R.id.listview)
	CustomListView listview;
	/**
	 * Page number sent to the server; onResume sets it back to 1.
	 */
	int page=1;
	OrderListAdapter adapter;
	private WaybillBean bill;
	private Shippoint shippoint;
	private WarehouseMap warehouse;
	/**
	 * Shared list of orders that the helper classes holding this activity can read and change.
	 */
	List<Order> orders= new ArrayList<>();
	private int type=0;//0--默认 1--仓库运单，2--货运运单
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		ButterKnife.bind(this);
		// Defaults to 0 when the caller gives no type, and with 0 loadOrders only shows a toast.
		type=getIntent().getIntExtra("type",0);
        img_bank.setOnClickListener(this);
        tv_title.setText(LocaleUtil.getString2(context,R.string.activity_title_a));
        tv_right.setVisibility(View.GONE);
        // Must run before loadOrders, which reads bill, warehouse and shippoint.
        loadCachedInfo();
        loadOrders(page);
    }
	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume---", "-onResume-");
		// Each return to the foreground reloads from the first page and drops any later pages.
		page=1;
		loadOrders(page);
	}
	
	/**
	 * The page parameter shadows the field, so callers pick the page to load without changing the
	 * field. Example: type 2, page 1 sends waybillId, page=1, rows=100 and shippointId.
	 */
	final void loadOrders(int page){
		RequestParams p= new RequestParams();
		p.put("waybillId", bill.getId());
		p.add("page",  page + "");
		// Pages are 100 rows each.
		p.add("rows", "100");
		if (type == 1)
			//仓库中的运单
			p.add("warehouseId",  warehouse.getId()+"");
		else if(type == 2)
			//货圈
			p.add("shippointId", shippoint.getId());
		else {
			// For an unknown type no request is sent, and the user only sees the toast.
			ToastUtil.showShortToast(LocaleUtil.getString2(context,R.string.OrderActivity_a));
			return;
		}
		// The handler gets this activity so it can update the list and the empty-state view once
		// the response arrives.
		HttpRequests.postWithLocation("/orderwaybillmapping/getOrderBillListPage?",p,new OrderActivityListHandler(this));
	}
	
	/**
	 * Only pull-to-refresh is enabled; load-more is turned off, although its listener is still
	 * set.
	 */
	private void loadCachedInfo(){
		listview.setCanRefresh(true);
		listview.setCanLoadMore(false);
		listview.setOnRefreshListener(refreshListener);
		listview.setOnLoadListener(loadListener);
		listview.setOnItemClickListener(itemClickListener);
		// The beans come from what PreferenceUtil stored under these keys; the casts throw if
		// different types were stored there.
		bill=(WaybillBean) PreferenceUtil.get(context, "bill_info");
		shippoint=(Shippoint) PreferenceUtil.get(context, "ship_info");
		warehouse=(WarehouseMap) PreferenceUtil.get(context, "house_info");
	}

	/**
	 * Field initializers run when the object is built, before onCreate, so these listeners already
	 * exist when loadCachedInfo attaches them.
	 */
	CustomListView.OnRefreshListener refreshListener=new OrderActivityRefreshListener(this);
	CustomListView.OnLoadListener loadListener=new OrderActivityLoadMoreListener(this);
	Handler handler=new OrderActivityMessageHandler(this);
	AdapterView.OnItemClickListener itemClickListener=new OrderActivityItemClickListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_bank:
			finish();
			break;

		default:
			break;
		}
	}
}
