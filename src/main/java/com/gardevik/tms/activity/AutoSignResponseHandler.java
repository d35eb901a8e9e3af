/*
 * Handles the server reply to an automatic sign-in at a delivery point for one waybill and point
 * id. A reply counts as success when "success" is "true" or "errorinfo" says the point was already
 * reached. On success it posts "event_auto_sign" and marks the matching entry in the activity's
 * shippointStatuses list as signed. If no entry matches, it adds a new signed entry, stores it in
 * preferences under "event_human_siggn" and posts that event name.
 */
package com.gardevik.tms.activity;

import app.tms.util.LogUtils;
import app.tms.util.PreferenceUtil;

import com.gardevik.tms.bean.ShippointStatus;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class AutoSignResponseHandler extends AsyncHttpResponseHandler {
    final ShippointLocationActivity activity;
    final String wayBillId;
    final String id;

    /*package*/AutoSignResponseHandler(ShippointLocationActivity activity,
                                       String wayBillId, String id) {
        this.activity = activity;
        this.wayBillId = wayBillId;
        this.id = id;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        try {
            JSONObject js = new JSONObject(json);
            // optString gives an empty string for a missing key, so a reply without "success" is
            // not treated as success.
            boolean result = js.optString("success").equals("true");
            boolean isSigned = js.optString("errorinfo").contains("已经到达配送点");
            if (result || isSigned) {
                LogUtils.logWarning("json---", js.toString() + "-- 自动签到成功");
                // 发广播：自动签到成功
                EventBus.getDefault().post("event_auto_sign");

                // The list may still be null here; creating it lets the new entry below be added.
                if (activity.shippointStatuses == null) {
                    activity.shippointStatuses = new ArrayList<ShippointStatus>();
                }
                for (ShippointStatus shippointStatus : activity.shippointStatuses) {
                    if (shippointStatus.getWayBillId().equals(wayBillId)) {
                        if (shippointStatus.getId().equals(id)) {
                            shippointStatus.setSigned(true);
                            // Returning here skips both the preference write and the
                            // "event_human_siggn" post, which happen only when a new entry is
                            // added.
                            return;
                        }
                    }
                }

                ShippointStatus shippointStatus = new ShippointStatus();
                shippointStatus.setId(id);
                shippointStatus.setWayBillId(wayBillId);
                shippointStatus.setSigned(true);
                activity.shippointStatuses.add(shippointStatus);
                PreferenceUtil.put(activity.context, "event_human_siggn",
                        shippointStatus);

                EventBus.getDefault().post("event_human_siggn");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
