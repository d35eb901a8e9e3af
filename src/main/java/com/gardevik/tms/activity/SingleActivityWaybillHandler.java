/*
 * Loads one page of waybills into the single-waybill screen, sharing its waybills list, adapter
 * and empty-state view. The page number is fixed at construction. On a "success" of "true", each
 * item under obj.list becomes a WaybillBean with its first ship point and all its warehouses. Page
 * 1 clears the list first; later pages append. The adapter is created on the first success and
 * refreshed after that. Server errors, transport failures and bad JSON show the empty-state view.
 */
package com.gardevik.tms.activity;

import android.util.Log;
import android.view.View;

import app.dispatch.WaybillListAdapter;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.Shippoint;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SingleActivityWaybillHandler extends AsyncHttpResponseHandler {

	final SingleActivity activity;
	/**
	 * Captured per request rather than read from the activity, so a response clears or appends
	 * according to the page it was asked for.
	 */
	final int page;

	SingleActivityWaybillHandler(SingleActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	/**
	 * A failure shows the empty view whatever the page, over any rows already shown.
	 */
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
		activity.onNetworkError(statusCode, throwable);		
		activity.layout_no.setVisibility(View.VISIBLE);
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
			Log.e("json---", json.toString() + "--");		
			// A missing "success" key reads as an empty string through optString and counts as
			// failure.
			if (json.optString("success").equals("true")) {
				JSONObject obj = json.getJSONObject("obj");
				JSONArray array = null;				
				if(obj.has("list")){
					array = obj.getJSONArray("list");
				}
				// The clear runs before the list check, so page 1 with no list key still empties
				// the old rows.
				if(page==1&&activity.waybills.size()>0) 
					activity.waybills.clear();		
				if (array != null) {					
					// 隐藏没有数据
					if (array.length() > 0) {
						activity.layout_no.setVisibility(View.GONE);
					} else {
						// An empty later page keeps the earlier rows, so the empty view appears
						// only for page 1.
						if (page == 1)
							activity.layout_no.setVisibility(View.VISIBLE);
					}					
					for (int j = 0; j < array.length(); j++) {
						// Fields are set only for keys that are present; absent ones keep the
						// bean's own defaults.
						WaybillBean bean = new WaybillBean();
						JSONObject o = array.getJSONObject(j);						
						// 根据键获取值
						if (o.has("id"))
							bean.setId(o.optString("id"));
						if (o.has("completeTime"))
							bean.setCompleteTime(o.optString("completeTime"));
						if (o.has("status"))
							bean.setStatus(o.optString("status"));	
						if (o.has("waybill_code"))
							bean.setWaybillcode(o.optString("waybill_code"));	
						if (o.has("vehicle_plan"))
							bean.setVehicleplan(o.optString("vehicle_plan"));	
						if (o.has("category"))
							bean.setCategory(o.optString("category"));
						if (o.has("loadCode"))
							bean.setExt_loadCode(o.optString("loadCode"));
						if (o.has("ext_totalVolume"))
							bean.setExt_totalVolume(o.optString("ext_totalVolume"));
						if (o.has("scheduleTime")){
							// A scheduleTime that reads as the text "null" is stored as an empty
							// string.
							bean.setSchedule("null".equals(o.optString("scheduleTime")) ? "" : o.optString("scheduleTime"));
						}
                        if (o.has("slock"))
							bean.setSlock(o.optString("slock"));						
						// Only the first ship point's name is kept. A missing or null
						// shippointList leaves the list null, while an empty array gives an empty
						// list.
						List<Shippoint> list = null;
						if (o.has("shippointList") && !o.get("shippointList").toString().equals("null")) {
							JSONArray shippointArray =o.getJSONArray("shippointList");
							list = new ArrayList<>();		
							if(shippointArray.length()>0 ){
								Shippoint sp = new Shippoint();
								JSONObject tempobj = shippointArray.getJSONObject(0);
								if(tempobj.has("name"))
									sp.setName(tempobj.optString("name"));
								list.add(sp);
							} 
						}
						bean.setShList(list);
						// waybill的warehouseList
						if (o.has("warehouseList") &&!o.get("warehouseList").toString().equals("null")) {
							// Every warehouse entry is copied, with ext_totalCount stored through
							// setExt_count; a missing or null warehouseList sets the list to null.
							JSONArray warehouseArray = o.getJSONArray("warehouseList");
							List<WarehouseMap> warelist = new ArrayList<>();							
							for (int k = 0; k < warehouseArray.length(); k++) {
								WarehouseMap map = new WarehouseMap();
								JSONObject itemObj = warehouseArray.getJSONObject(k);
								if (itemObj.has("name"))
									map.setName(itemObj.optString("name"));		
								if(itemObj.has("ext_totalBoxnum"))
									map.setExt_totalBoxnum(itemObj.optString("ext_totalBoxnum"));
								if(itemObj.has("ext_totalCount"))
									map.setExt_count(itemObj.optString("ext_totalCount"));
								if(itemObj.has("ext_totalVolume"))
									map.setExt_totalVolume(itemObj.optString("ext_totalVolume"));
								warelist.add(map);
							}
							bean.setWhList(warelist);
						} else {
							bean.setWhList(null);
						}
				
						activity.waybills.add(bean);
					}
				} else {
					if (page == 1)
						activity.layout_no.setVisibility(View.VISIBLE);
				}

				// Built once over the shared waybills list with the constant 2; later responses
				// pass the same list back and notify it.
				if (activity.adapter == null) {
					activity.adapter = new WaybillListAdapter(activity, activity.waybills, 2);
					activity.listview.setAdapter(activity.adapter);
				} else {
					activity.adapter.setWaybills(activity.waybills);
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				// A rejected reply toasts the server's errorinfo and still shows the empty view,
				// leaving the loaded rows in the list.
				ToastUtil.showShortToast(json.optString("errorinfo"));	
				activity.layout_no.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.layout_no.setVisibility(View.VISIBLE);
		}
	}
}
