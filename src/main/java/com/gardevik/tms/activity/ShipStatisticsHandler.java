/*
 * Applies a shipping point's statistics reply to ShippointDetailActivity. onSuccess reads optional
 * keys from obj, sets the arrive or commit state from ext_arrive, and then fills in volume, boxes,
 * weight and arrival time. A failure reply shows errorinfo, and a transport failure goes to
 * onNetworkError.
 */
package com.gardevik.tms.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.ui.toast.ToastUtil;
import app.tms.util.DateUtil;

import com.gardevik.tms.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载货点详情统计信息 异步回调
 */
class ShipStatisticsHandler extends AsyncHttpResponseHandler {

    final ShippointDetailActivity activity;

    ShipStatisticsHandler(ShippointDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            JSONObject jo = new JSONObject(new String(bytes));
            Log.e("json---", "getStatisticsByShip -- " + jo.toString() + "--");
            if (jo.optString("success").equals("true")) { // 回调成功
                // 处理返回数据
                JSONObject obj = jo.getJSONObject("obj");

                // Each key is read only if present, so a missing one stays null and setText(null)
                // shows an empty view.
                String total_volume = null;
                if (obj.has("ext_totalVolume")) {
                    total_volume = obj.getString("ext_totalVolume");
                }
                String total_boxes = null;
                if (obj.has("ext_totalBoxnum")) {
                    total_boxes = obj.getString("ext_totalBoxnum");
                }
                String total_weight = null;
                // The weight label is filled from ext_totalCount.
                if (obj.has("ext_totalCount")) {
                    total_weight = obj.getString("ext_totalCount");
                }
                String status = null;
                if (obj.has("ext_arrive")) {
                    status = obj.getString("ext_arrive");
                }
                String time = null;
                if (obj.has("ext_arriveTime")) {
                    time = obj.getString("ext_arriveTime");
                }

                // Only the exact string "0" means not yet arrived; a missing ext_arrive (null) or
                // any other value takes the arrived branch.
                if ("0".equals(status)) { // 到货按钮状态设定
                    activity.tv_right.setText(R.string.activity_shipment_arrive);
                    activity.tv_time_tip.setText(R.string.activity_shipment_tip_current_time);
                    activity.fly_select_all.setVisibility(View.GONE);
                } else { // 已到货
                    activity.tv_right.setText(R.string.activity_shipment_commit);
                    activity.tv_time_tip.setText(R.string.activity_shipment_tip_arrive_time);
                    activity.fly_select_all.setVisibility(View.VISIBLE);
                    // Only once the adapter exists and select-all is recorded as checked,
                    // performClick toggles the checkbox and runs its click listener.
                    if (activity.orderAdapter != null) {
                        if (activity.selectAllChecked) {
                            activity.cb_select_all.performClick();
                        }
                    }
                }

                activity.tv_total_volume.setText(total_volume);
                activity.tv_total_boxes.setText(total_boxes);
                // An empty value, a missing one, or the text "null" (which getString returns for
                // JSON null) all display 0.
                if (TextUtils.isEmpty(total_weight)
                        || total_weight.equals("null")) {
                    activity.tv_total_weight.setText("0");
                } else {
                    activity.tv_total_weight.setText(total_weight);
                }
                // Without an arrival time the label keeps its previous text; otherwise
                // DateUtil.formatTimestamp converts the raw value first.
                if (time != null && !time.equals("null")) {
                    time = DateUtil.formatTimestamp(time);
                    activity.tv_time.setText(time);
                }

            } else {
                ToastUtil.showShortToast(jo.optString("errorinfo"));
            }
        } catch (JSONException e) {
            // A body that is not JSON, or one without obj, is only printed, and the views keep
            // their values.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.onNetworkError(statusCode, throwable);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
