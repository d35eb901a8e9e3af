/*
 * Handles the response to an operation posted by WarehouseFragment.sendOperationForMap. When
 * success reads "true", it broadcasts a "com.gardevik.tms.gps.RECEIVER" intent carrying a newly
 * constructed WarehouseMap under "HKEY", so GpsReceiver reloads the list. It then deletes
 * PositionDatabase entries stored under the map's id. Otherwise the errorinfo text is shown as a
 * toast.
 */
package com.gardevik.tms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.db.PositionDatabase;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WarehouseOperationHandler extends AsyncHttpResponseHandler {

    final  WarehouseFragment fragment;
    final WarehouseMap map;
    WarehouseOperationHandler(WarehouseFragment fragment, WarehouseMap map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // A body that is not JSON only reaches the catch below; no toast, broadcast or
            // deletion follows.
            JSONObject json = new JSONObject(new String(responseBody));
            Log.e("json",json.toString()+"--");
            // optString returns "" for a missing key, so an absent success field takes the error
            // branch.
            if (json.optString("success" ).equals("true")) {
                WarehouseMap warehouse = new WarehouseMap();
                Bundle bundle = new Bundle();
                bundle.putSerializable("HKEY", warehouse);
                Intent intent = new Intent("com.gardevik.tms.gps.RECEIVER");
                intent.putExtras(bundle);

                LocalBroadcastManager.getInstance(fragment.activity).sendBroadcast(intent);
                PositionDatabase.getInstance(fragment.activity).deleteLocationByUid(map.getId()+"");
            } else {
                ToastUtil.showShortToast(json.optString("errorinfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failures go to the host activity's onNetworkError with the status code and error.
        fragment.activity.onNetworkError(statusCode, error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
