/*
 * Fetches an order's status log for an OrderStatusFragment and sends message 1 to the fragment's
 * handler so it redraws the timeline. The loading indicator is shown in onStart and hidden in
 * onFinish, and onFailure forwards the status code and error to the activity's onNetworkError. A
 * success envelope replaces the fragment's logs with OrderLogInfo entries from obj.list and
 * empties dfLineLayout before the message goes out; OrderStatusMessageHandler handles that
 * message.
 */
package com.gardevik.tms.fragment;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.OrderLogInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderStatusLogHandler extends AsyncHttpResponseHandler {
    final OrderStatusFragment fragment;

    OrderStatusLogHandler(final OrderStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse,
            final Throwable e) {
        fragment.activity.onNetworkError(statusCode, e);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.activity.hideLoading();
    }

    @Override
    public void onStart() {
        fragment.activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseByte) {
        String res = "";
        try {
            res = new String(responseByte);
            JSONObject json = new JSONObject(res);
            Log.e("json", json.toString() + "--");
            // Any value other than the string "true", including a missing key, takes the toast
            // branch and leaves logs untouched.
            if (json.optString("success").equals("true")) {
                // Clearing happens before obj is read, so a JSONException thrown below leaves logs
                // empty and nothing is redrawn.
                fragment.logs.clear();
                json = json.getJSONObject("obj");
                JSONArray array = null;
                // Without list the logs stay empty, but the layout is still cleared and the
                // message sent, so the timeline ends up blank.
                if (json.has("list")) {
                    array = json.getJSONArray("list");
                }

                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        json = array.getJSONObject(i);
                        OrderLogInfo orderLogInfo = new OrderLogInfo();
                        if (json.has("status")) {
                            orderLogInfo.setStatus(json.optString("status"));
                        }
                        if (json.has("addtime")) {
                            orderLogInfo.setAddtime(json.optString("addtime"));
                        }
                        fragment.logs.add(orderLogInfo);
                    }
                }
                // dfLineLayout must be emptied before message 1 is handled, because the handler
                // only appends points.
                fragment.dfLineLayout.removeAllViews();
                fragment.handler.sendEmptyMessage(1);
            } else {
                ToastUtil.showShortToast(json.optString("errorinfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
