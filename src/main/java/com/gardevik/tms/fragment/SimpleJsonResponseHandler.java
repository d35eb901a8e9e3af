/*
 * Checks the reply to a simple request made for the message fragment. A network failure shows a
 * fixed toast, and a reply whose breturn is not "true" toasts its errorinfo. A successful reply
 * changes nothing.
 */
package com.gardevik.tms.fragment;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SimpleJsonResponseHandler extends AsyncHttpResponseHandler {

    final NMessageFragment fragment;

    SimpleJsonResponseHandler(NMessageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header headers[], byte responseBody[],
                          Throwable throwable) {
        ToastUtil.showShortToast("网络连接失败，请检查网络！");
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new String(responseBody));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unparseable JSON is only logged. jsonObject stays null and the method returns without
        // any toast.
        if (jsonObject == null) {
            return;
        }
        Log.e("json", jsonObject.toString() + "--");

        // A missing breturn reads as "", so it also counts as a failure.
        if (!jsonObject.optString("breturn").equals("true")) {
            ToastUtil.showShortToast(jsonObject.optString("errorinfo"));
        }
    }
}
