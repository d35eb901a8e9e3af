/*
 * Handles the reply to a warehouse request made for WarehouseFragment. onStart shows a loading
 * indicator that cannot be cancelled and onFinish hides it; failures go to the activity's network
 * error handling. On success it shows a fixed toast, reloads page 1 of the warehouses and deletes
 * the stored location for the current map's id; otherwise it shows the server's errorinfo.
 */
package com.gardevik.tms.fragment;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.db.PositionDatabase;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WarehouseResponseHandler extends AsyncHttpResponseHandler {
    final WarehouseFragment fragment;

    WarehouseResponseHandler( WarehouseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable)
    {
       fragment.activity.onNetworkError(statusCode, throwable);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        fragment.activity.hideLoading();
    }

    @Override
    public void onStart()
    {
        fragment.activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        try {
        	JSONObject json = new JSONObject(new String(responseBody));
        	Log.e("json", json.toString()+ "--");
        	// optString turns a boolean true into "true" and a missing key into "", so JSON true
        	// and "true" both count as success and a missing flag counts as failure.
        	if(json.optString("success").equals("true")){
	        	ToastUtil.showToast(fragment.activity, "离库成功");
				fragment.loadWarehouses(1,"");
	        	PositionDatabase.getInstance(fragment.activity).deleteLocationByUid("" + fragment.currentMap.getId());
        	}else{
        		ToastUtil.showShortToast(json.optString("errorinfo"));
        	}
        } catch (JSONException e) {
            // A body that is not a JSON object only prints the stack trace: no toast, no reload.
            e.printStackTrace();
        }
    }
}
