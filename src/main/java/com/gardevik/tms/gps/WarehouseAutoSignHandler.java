/*
 * Handles the reply to a warehouse auto-sign request for one bill. On success it puts a new, empty
 * WarehouseMap under "HKEY" in the server's shared receiverIntent, broadcasts that intent locally,
 * then deletes the bill's stored locations. A rejected reply shows its error text as a toast, and
 * network failures are ignored.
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

class WarehouseAutoSignHandler extends AsyncHttpResponseHandler
{
	final GPSLocationServer server;
	final String billId;
	
	WarehouseAutoSignHandler(GPSLocationServer server, String billId)
	{
		this.server = server;
		this.billId = billId;
	}

	@Override
	public void onFailure(int statusCode, Header[] responseHeaders, byte[] responseBody,
			Throwable error) 
	{

	};
	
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
            LogUtils.logWarning("json", result.toString() + "--");
            boolean isSuccess= result.optString("success").equals("true");
            if (isSuccess){
            	WarehouseMap warehouseMap = new WarehouseMap();
				Bundle b = new Bundle();
				// Because receiverIntent is shared, each broadcast overwrites the "HKEY" extra
				// left by earlier handlers.
				b.putSerializable("HKEY", warehouseMap);
				this.server.receiverIntent.putExtras(b);
				LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this.server.context);
				instance.sendBroadcast(this.server.receiverIntent);
				// Deletion follows the broadcast, so it happens only after a confirmed sign-in.
				this.server.locationDb.deleteLocationByUid(billId);
			} else{
                ToastUtil.showErrorToast(result.optString("errorinfo"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
