/*
 * Fetches completion statistics for one Shippoint and marks it finished when the server reports no
 * incomplete work. Unlike the list handlers, it shows no loading indicator and sends failures to
 * the fragment's own onNetworkError rather than the activity's. When obj.ext_noCompleteCount is
 * "0", the captured shippoint is flagged finished and the fragment's adapter, if present, is told
 * to redraw.
 */
package com.gardevik.tms.fragment;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.Shippoint;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ShippointStatusResponseHandler extends AsyncHttpResponseHandler {
    final ShippointFragment fragment;
    /**
     * The point that is changed in place; the adapter refresh shows the change only if this same
     * object is in the adapter's data.
     */
    final Shippoint shippoint;

    ShippointStatusResponseHandler(final ShippointFragment fragment, final Shippoint shippoint) {
        this.fragment = fragment;
        this.shippoint = shippoint;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        fragment.onNetworkError(statusCode, e);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
        String res = "";

        try {
            res = new String(responseByte);
            JSONObject json = new JSONObject(res);
            Log.e("json---", "getStat --- " + json.toString() + "--");
            if (json.optString("success").equals("true")) {
                // getJSONObject throws when obj is absent, which ends in the catch with the point
                // unchanged.
                json = json.getJSONObject("obj");
                String noCompleteCount = null;
                if (json.has("ext_noCompleteCount")) {
                    // getString turns a JSON number into text, so both 0 and "0" match below,
                    // while 0.0 becomes "0.0" and does not.
                    noCompleteCount = json.getString("ext_noCompleteCount");
                }
                // Only the exact string "0" marks the point finished. A missing key leaves noCompleteCount
                // null, so the point is unchanged.
                if ("0".equals(noCompleteCount)) {
                    shippoint.setFinished(true);
                    // The adapter may not exist yet, since the list handler creates it only after
                    // its first successful page.
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // On a server failure the toast shows errorinfo, or an empty string when that key
                // is absent.
                ToastUtil.showShortToast(json.optString("errorinfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
