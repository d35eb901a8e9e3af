/*
 * Turns the outcome of a warehouse auto-sign request into EventBus signals. Success posts
 * "bill_list_refresh", while a network failure or a rejected reply posts "warehouse_map_list".
 */
package com.gardevik.tms.gps;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

class WarehouseAutoSignResponseHandler extends AsyncHttpResponseHandler
{
	final GPSLocationServer server;
	
	WarehouseAutoSignResponseHandler(GPSLocationServer server)
	{
		this.server = server;
	}

	@Override
	public void onFailure(int statusCode, Header[] responseHeaders, byte[] responseBody,
			Throwable error)
	{
		EventBus.getDefault().post("warehouse_map_list");
	}
	
	@Override
	public void onFinish() 
	{
		super.onFinish();
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onSuccess(int statusCode, Header[] responseHeaders, byte[] responseBody)
	{
		try {
            JSONObject result = new JSONObject(new String(responseBody));
			Log.i(GPSLocationServer.logTag, "warehouseAutoSign: " + result.toString());
            if (result.optString("success").equals("true")){
				EventBus.getDefault().post("bill_list_refresh");
			} else {
				Log.e(GPSLocationServer.logTag, "warehouseAutoSign: " + result.optString("errorinfo"));
				// An ireturn of "-2" is the only rejection that posts nothing.
				if (result.optString("ireturn").equals("-2"))
				{
					return;
				}
				EventBus.getDefault().post("warehouse_map_list");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
