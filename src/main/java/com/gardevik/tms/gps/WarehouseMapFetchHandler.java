/*
 * Handles the reply to a warehouse map request. A successful reply's obj is read as a waybill id,
 * wrapped in a new WarehouseMap and broadcast locally through the server's shared receiverIntent
 * under "HKEY". A rejected reply shows its error text as a toast, and network failures are
 * ignored.
 */
package com.gardevik.tms.gps;

import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import app.ui.toast.ToastUtil;
import app.tms.util.LogUtils;

import com.gardevik.tms.bean.WarehouseMap;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WarehouseMapFetchHandler extends AsyncHttpResponseHandler 
{
	final GPSLocationServer server;
	
	WarehouseMapFetchHandler(GPSLocationServer server)
	{
		this.server = server;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		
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
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		try 
        {
            JSONObject result = new JSONObject(new String(responseBody));
            LogUtils.logWarning("json---", result.toString() + "--");
            boolean isSuccess= result.optString("success").equals("true");
            if (isSuccess){
                String obj= result.optString("obj");
								WarehouseMap warehouseMap = new WarehouseMap();
								// obj must be a decimal integer string; for example, "1024" sets
								// waybill id 1024.
								warehouseMap.setWaybillId(Integer.parseInt(obj));
								Bundle b = new Bundle();
								b.putSerializable("HKEY", warehouseMap);
								// putExtras merges into the shared intent, replacing any earlier
								// "HKEY" value.
								this.server.receiverIntent.putExtras(b);
								LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this.server.context);
								instance.sendBroadcast(this.server.receiverIntent);
            } else{
                ToastUtil.showErrorToast(result.optString("errorinfo"));
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
	}
}
