/*
 * Fills the order list from the asynchronous order query. It shares the activity's page, orders,
 * adapter and empty-state view with the refresh and load-more listeners. Loading shows at start
 * and hides at finish. On a "breturn" of "true", each entry under obj.list becomes an Order
 * appended to the shared list. Page 1 clears the list first, so a refresh replaces the rows and
 * later pages append. The adapter is created on the first success and updated after that. Server
 * errors, failures and unparseable bodies show the empty-state view.
 */
package com.gardevik.tms.activity;

import android.util.Log;
import android.view.View;

import app.dispatch.OrderListAdapter;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.Order;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单数据
 * 
 */
class OrderActivityListHandler extends AsyncHttpResponseHandler {

	final OrderActivity activity;

	OrderActivityListHandler(OrderActivity orderactivity) {
		this.activity = orderactivity;
	}
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable throwable) {
		activity.layout_no.setVisibility(View.VISIBLE);
		activity.onNetworkError(statusCode,throwable);
	}

	public void onFinish() {
		super.onFinish();
		activity.hideLoading();
	}

	public void onStart() {
		activity.showLoadingUncancelable();
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		JSONObject json = null;
		try {
			json = new JSONObject(new String(responseBody));
			Log.e("json", json.toString() + "--");
			if (json.optString("breturn").equals("true")) {
				// Clearing only on page 1 is what makes paging append: on page 2, 20 existing
				// orders plus 10 new ones give 30 rows.
				if (activity.page == 1&&activity.orders.size()>0) {
					activity.orders.clear();
				}
				JSONObject obj = json.getJSONObject("obj");			
				JSONArray array = null;				
				// A missing list key leaves array null, which is handled below like an empty page.
				if(obj.has("list")){
					array = obj.getJSONArray("list");
				}
				// An empty later page keeps the rows already loaded, so the empty view is shown
				// only when page 1 is empty.
				if(array!=null){					
					//隐藏没有数据
					if(array.length()>0){
						activity.layout_no.setVisibility(View.GONE);
					}
					else{
						if(activity.page==1)
						activity.layout_no.setVisibility(View.VISIBLE);
					}	
					for (int j = 0; j < array.length(); j++) {
						JSONObject o = array.getJSONObject(j);						
						// Each field is set only when its key exists, so absent keys leave the
						// Order's own default values.
						Order order = new Order();
						//根据键获取值
						if(o.has("id"))
							order.setId(o.optString("id"));
						if(o.has("order_id"))
							order.setOrder_id(o.optString("order_id"));
						if(o.has("orderCode"))
							order.setCode(o.optString("orderCode"));
						if(o.has("remark"))
							order.setRemark(o.optString("remark"));	
						if(o.has("status"))
							order.setStatus(o.optString("status"));	
						if(o.has("warehouseName"))
							order.setExt_warehousename(o.optString("warehouseName"));
						if(o.has("shiptoName"))
							order.setExt_shiptoname(o.optString("shiptoName"));
						if(o.has("consigneeName"))
							order.setExt_consigneename(o.optString("consigneeName"));
						if(o.has("category"))
							order.setCategory(o.optString("category"));						
						activity.orders.add(order);
				}
			}
				else {					
					if(activity.page==1) 
						activity.layout_no.setVisibility(View.VISIBLE);					
				}
			
				// The adapter is built once around the shared orders list; later responses hand
				// the same list back and notify it.
				if (activity.adapter == null) {
					activity.adapter = new OrderListAdapter(activity.context,
							activity.orders);
					activity.listview.setAdapter(activity.adapter);
				} else {
					activity.adapter.setOrders(activity.orders);
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.showShortToast(json.optString("errorinfo"));
				activity.layout_no.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {		
			activity.layout_no.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}
}
