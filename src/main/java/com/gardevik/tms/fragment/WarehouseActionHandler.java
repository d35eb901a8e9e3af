/*
 * Handles the server response to a warehouse action and, on success, submits a follow-up operation
 * of type 3 through the owning fragment. The fragment's activity loading indicator is shown when
 * the request starts and hidden when it finishes. A response is parsed as JSON; a "success" value
 * of "true" leads to `fragment.setCurrentMap` and then `fragment.submitOperation`, and anything
 * else shows the server's error text. Transport failures go to the activity's network error
 * handler.
 */
package com.gardevik.tms.fragment;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.WarehouseMap;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WarehouseActionHandler extends AsyncHttpResponseHandler {
        final WarehouseMap map;
        final     WarehouseFragment fragment;

        WarehouseActionHandler(WarehouseFragment fragment, WarehouseMap map) {
        this.fragment = fragment;
        this.map = map;
    }



        @Override
        public void onStart() {
            fragment.activity.showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            fragment.activity.dismissLoading();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            JSONObject object;
            try {
                // The bytes are decoded with the platform default charset; invalid JSON is only
                // printed, with no toast, and `onFinish` still hides the loading indicator.
                object = new JSONObject(new String(bytes));
                Log.e("json", object.toString() + "--");
                // `optString` returns an empty string for a missing key and turns a boolean true
                // into "true", so both the string and the boolean form pass this check.
                if (object.optString("success").equals("true")) {
                    RequestParams params = new RequestParams();
                    MyApplication.getCurrentUser();
                    params.add("warehouseId", map.getId() + "");
                    // The vehicle plan comes from the fragment's waybill here, not from the
                    // current user.
                    params.add("vehiclePlan", fragment.waybill.getVehicleplan());
                    params.add("waybillId", map.getWaybillId() + "");
                    params.add("type", 3 + "");
                    // The map is stored on the fragment before the submit call, so it is already
                    // set while that call runs.
                    fragment.setCurrentMap(map);
                    fragment.submitOperation(params);
                } else {
                            // If "errorinfo" is absent, `optString` yields an empty string and the
                            // toast shows no text.
                            ToastUtil.showShortToast(object.optString("errorinfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            fragment.activity.onNetworkError(i, throwable);
        }
    }
