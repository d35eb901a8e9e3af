/*
 * Handles the HTTP reply that loads markers for MyLactionActivity, spinning the activity's refresh
 * button while the request runs. A body whose "success" field is the string "true" has its "obj"
 * object passed to addMarkers. Any other body shows its "errorinfo" as a toast, and failures go to
 * the activity's onNetworkError.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My Location HTTP Response Handler
 */

 class MyLocationResponseHandler extends AsyncHttpResponseHandler {
    final  MyLactionActivity activity;
    MyLocationResponseHandler(MyLactionActivity activity) {
        this.activity = activity;

    }
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        activity.onNetworkError(statusCode, error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // onFinish follows both success and failure, so the spin stops either way.
        activity.btn_sx.clearAnimation();
    }

    @Override
    public void onStart() {
        activity.btn_sx.startAnimation(activity.refreshAnimation);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            JSONObject json_b = new JSONObject(new String(response));
            Log.e("json", json_b.toString() + "--");
            // optString gives an empty string for a missing field, so a reply without "success"
            // takes the error branch.
            if (json_b.optString("success").equals("true")) {
                JSONObject jsonObject = json_b.getJSONObject("obj");
                activity.addMarkers(jsonObject);
            } else {
                ToastUtil.showShortToast(json_b.optString("errorinfo"));
            }
        } catch (JSONException e) {
            // Bad JSON, or a missing "obj", is only printed; no markers are added and no toast
            // shows.
            e.printStackTrace();
        }
    }

}
