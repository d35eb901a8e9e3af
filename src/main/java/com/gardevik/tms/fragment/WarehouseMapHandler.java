/*
 * Handles the reply to a request about one WarehouseMap in WarehouseFragment, with a loading
 * indicator that cannot be cancelled shown for the request's lifetime. When success is true, it
 * updates the local position database according to the entry's mixType and reloads the warehouses
 * from page 1. An out-of-area error uploads the saved location and calls confirmLocation again.
 * Other errors appear as a toast, and transport failures go to the activity's network-error
 * handler.
 */
package com.gardevik.tms.fragment;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.db.PositionDatabase;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WarehouseMapHandler extends AsyncHttpResponseHandler {
    final WarehouseFragment fragment;
    final WarehouseMap warehouseMap;

    WarehouseMapHandler(WarehouseFragment fragment, WarehouseMap warehouseMap) {
        this.fragment = fragment;
        this.warehouseMap = warehouseMap;
    }

    @Override
    public void onStart() {
        this.fragment.activity.showLoadingUncancelable();
    }

    @Override
    public void onFinish() {
        // onFinish follows both success and failure, so the indicator from onStart is hidden in
        // either case.
        super.onFinish();
        this.fragment.activity.hideLoading();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject jsonobj = new JSONObject(new String(responseBody));
            Log.e("json", jsonobj.toString() + "--");
            if (jsonobj.optString("success").equals("true")) {
                // A mixType of 100 inserts a location record, and 200 or 300 deletes the record
                // keyed by the entry id. A null or any other mixType leaves the database alone but
                // still reloads.
                if (this.warehouseMap.getMixType() != null && this.warehouseMap.getMixType().equals("100")) {
                    // Types 1 and 2 store "0" as the sixth argument and every other type stores
                    // "1"; the other arguments are the same, and numeric fields become text
                    // through string concatenation.
                    if (this.warehouseMap.getType() != 1 && this.warehouseMap.getType() != 2) {
                        PositionDatabase.getInstance(this.fragment.activity).insertLocationRecord(this.warehouseMap.getLng() + "", this.warehouseMap.getLat() + "", this.warehouseMap.getId() + "", "0", this.warehouseMap.getWaybillId() + "", "1", String.valueOf(this.warehouseMap.getVehicle_plan()), this.warehouseMap.getGeteWay());
                    } else {
                        PositionDatabase.getInstance(this.fragment.activity).insertLocationRecord(this.warehouseMap.getLng() + "", this.warehouseMap.getLat() + "", this.warehouseMap.getId() + "", "0", this.warehouseMap.getWaybillId() + "", "0", String.valueOf(this.warehouseMap.getVehicle_plan()), this.warehouseMap.getGeteWay());
                    }
                } else if (this.warehouseMap.getMixType() != null && (this.warehouseMap.getMixType().equals("200") || this.warehouseMap.getMixType().equals("300"))) {
                    PositionDatabase.getInstance(this.fragment.activity).deleteLocationByUid(this.warehouseMap.getId() + "");
                }
                // Returning here means the error handling below runs only for replies whose
                // success is not true.
                this.fragment.loadWarehouses(1, "");
                return;
            }
            String info = jsonobj.optString("errorinfo");
            // Outside the area: upload the Baidu location and confirm it again
            if (info != null && info.contains("不在区域范围内")) {
                // The location saved under loc_bd is used for both the upload and the new
                // confirmation, and the upload is tagged with the entry's code and the waybill's
                // load code.
                this.fragment.uploadGpsLocation("Baidu", MyApplication.sharedPrefs.getString("loc_bd"), this.warehouseMap.getCode(), this.fragment.waybill.getExt_loadCode());
                this.fragment.confirmLocation(MyApplication.sharedPrefs.getString("loc_bd"), this.warehouseMap.getGeteWay(), 1);
                return;
            }
            // Any other error text is shown as a short toast, including an empty one when
            // errorinfo is missing.
            ToastUtil.showShortToast(jsonobj.optString("errorinfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] header, byte[] bytes, Throwable error) {
        this.fragment.activity.onNetworkError(statusCode, error);
    }
}
