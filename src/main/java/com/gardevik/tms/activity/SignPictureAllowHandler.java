/*
 * Asks whether signature pictures may be shown and stores the answer in activity.signPicsReady,
 * which ShipmentDetailHandler checks before starting the image cache service. Only a success value
 * of "true" enables it, and a body that is not JSON leaves the flag unchanged. A loading view
 * covers the request from start to finish.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SignPictureAllowHandler extends AsyncHttpResponseHandler {

    final ShippointDetailActivity activity;

    SignPictureAllowHandler(ShippointDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            JSONObject jo = new JSONObject(new String(bytes));
            Log.e("json---", "ShppDtAct isAllowDisplaySignPicture -- " + jo.toString() + "--");
            activity.signPicsReady = jo.optString("success").equals("true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // A failure may arrive without a body; the null check keeps this log line from throwing.
        Log.e("json---", (bytes == null ? "" : new String(bytes)) + "--");
        activity.onNetworkError(statusCode, throwable);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
    }
}
