/*
 * Handles the HTTP reply for SignHouseActivity while an uncancelable loading dialog is shown. On a
 * "breturn" of "true" it copies addtime, type and edittime from the "obj" object into a
 * SignHouseInfo. It hands that to the activity's handler as message 1 with the bundle key "log",
 * so the screen is updated there. Otherwise it toasts "errorinfo"; network failures go to
 * onNetworkError.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.SignHouseInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SignHouseResponseHandler extends AsyncHttpResponseHandler {
    final SignHouseActivity activity;
    SignHouseResponseHandler(SignHouseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        activity.onNetworkError(statusCode, error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after success or failure, so the loading dialog is always closed.
        activity.hideLoading();
    }

    @Override
    public void onStart() {
        activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            JSONObject json = new JSONObject(new String(response));
            Log.e("json", json.toString() + "--");
            if (json.optString("breturn").equals("true")) {
                SignHouseInfo log = new SignHouseInfo();
                Message msg = new Message();
                Bundle data = new Bundle();
                // getJSONObject throws for a missing or non-object "obj"; the catch below then
                // only prints it, and no message is sent.
                JSONObject obj = json.getJSONObject("obj");
                if (obj != null) {
                    // When obj has no "type" key, an empty SignHouseInfo is still sent.
                    if (obj.has("type") && obj.optString("type") != null) {
                        if (obj.has("addtime")) {
                            log.setAddtime(obj.optString("addtime"));
                        }
                        if (obj.has("type")) {
                            log.setType(obj.optString("type"));
                        }
                        if (obj.has("edittime")) {
                            log.setEdittime(obj.optString("edittime"));
                        }
                    }
                }
                data.putSerializable("log", log);
                // what = 1 is the code the activity's handler must check to treat this as a
                // sign-house result.
                msg.what = 1;
                msg.setData(data);
                //发消息 在Handler中接受更新UI
                activity.handler.sendMessage(msg);
            } else {
                ToastUtil.showShortToast(json.optString("errorinfo"));
            }
        } catch (JSONException e) {
            // Parse errors show no toast and send no message, so the screen stays as it was.
            e.printStackTrace();
        }
    }
}
