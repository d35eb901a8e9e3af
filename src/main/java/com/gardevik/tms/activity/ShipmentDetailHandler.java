/*
 * Loads one page of orders for ShippointDetailActivity and merges it into the shared orderList. On
 * success it clears the list when currentPage is 1, appends one OrderDetial per entry, and
 * collects company, customer and warehouse codes into requestBodies. It then creates or refreshes
 * the adapter and, if signPicsReady is set, starts the image cache service with those codes. A
 * loading view that cannot be cancelled covers the request from onStart to onFinish.
 */
package com.gardevik.tms.activity;

import android.util.Log;
import android.view.View;

import app.dispatch.OrderAdapter;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.OrderDetial;
import com.gardevik.tms.bean.SignPicRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShipmentDetailHandler extends AsyncHttpResponseHandler {

    final ShippointDetailActivity activity;

    ShipmentDetailHandler(ShippointDetailActivity activity) {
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
            Log.e("json---", "getOrderBillListPage -- " + jo.toString() + "--");
            if (jo.optString("success").equals("true")) { // 请求成功
                JSONObject obj = jo.getJSONObject("obj");
                // Rebuilt from this reply only, so the image service gets codes for the newest
                // page, not for every page loaded so far.
                activity.requestBodies = null; // 每次加载集合都将重新构建

                JSONArray array = null;
                if (obj.has("list")) {
                    array = obj.getJSONArray("list");
                }
                // Page 1 means a refresh, so old orders are dropped; later pages append. Example:
                // a refresh followed by one load-more gives page 1's rows and then page 2's.
                if (activity.currentPage == 1) {
                    if (activity.orderList.size() > 0){
                        activity.orderList.clear();
                    }
                }
                if (array != null) {
                    // Each field is copied only when its key exists, so absent ones keep
                    // OrderDetial's defaults; optString turns JSON null into the text "null".
                    for (int t = 0; t < array.length(); t++) {
                        OrderDetial orderDetial = new OrderDetial();
                        JSONObject jo_arr = array.getJSONObject(t);
                        if (jo_arr.has("id")) {
                            orderDetial.setId(jo_arr.optString("id"));
                        }
                        if (jo_arr.has("order_id")) {
                            orderDetial.setOrder_id(jo_arr.optString("order_id"));
                        }
                        if (jo_arr.has("orderCode")) {
                            orderDetial.setCode(jo_arr.optString("orderCode"));
                        }
                        if (jo_arr.has("boxnum")) {
                            orderDetial.setBoxnum(jo_arr.optString("boxnum"));
                        }
                        if (jo_arr.has("volume")) {
                            orderDetial.setVolume(jo_arr.optString("volume"));
                        }
                        if (jo_arr.has("count")) {
                            orderDetial.setCount(jo_arr.optString("count"));
                        }
                        if (jo_arr.has("status")) {
                            orderDetial.setStatus(jo_arr.optString("status"));
                        }
                        if (jo_arr.has("edittime")) {
                            orderDetial.setDate(jo_arr.optString("edittime"));
                        }
                        if (jo_arr.has("remark")) {
                            orderDetial.setRemark(jo_arr.optString("remark"));
                        }
                        if (jo_arr.has("signReason")) {
                            orderDetial.setSignReason(jo_arr.optString("signReason"));
                        }

                        activity.orderList.add(orderDetial);

                        // An order adds an image request only when all three keys are present.
                        if (jo_arr.has("customer_code")
                                && jo_arr.has("company")
                                && jo_arr.has("warehouseName")) {

                            SignPicRequest.RequestBody requestBody = new SignPicRequest.RequestBody();
                            requestBody.setCompanyCode(jo_arr.optString("company"));
                            requestBody.setCustomerCode(jo_arr.optString("customer_code"));
                            // Only the text before the first space becomes the warehouse code; for
                            // example, "WH01 North" gives "WH01".
                            String wh = jo_arr.optString("warehouseName").split(" ")[0];
                            requestBody.setWarehouseCode(wh);
                            if (activity.requestBodies == null) {
                                activity.requestBodies = new ArrayList<>();
                            }
                            // Duplicates are filtered through RequestBody.equals, so whether
                            // orders with the same three codes share one entry depends on that
                            // method.
                            if (!activity.requestBodies.contains(requestBody)) {
                                activity.requestBodies.add(requestBody);
                            }
                        }
                    }
                }

                // The adapter is created once with orderList and selectedOrderIds; later pages
                // reset its orders and redraw.
                if (activity.orderAdapter == null) {
                    activity.orderAdapter = new OrderAdapter(activity, activity.orderList, activity.selectedOrderIds);
                    activity.lv_shipment.setAdapter(activity.orderAdapter);
                    // On first creation in the arrived state, with the select-all area visible,
                    // this toggles the select-all checkbox and runs its click listener.
                    if (activity.fly_select_all.getVisibility() == View.VISIBLE) {
                        activity.cb_select_all.performClick();
                    }
                } else {
                    activity.orderAdapter.setOrders(activity.orderList);
                    activity.orderAdapter.notifyDataSetChanged();
                }

                // Image caching depends on SignPictureAllowHandler having set signPicsReady; if
                // this reply arrives first, no service starts for this page.
                if (activity.requestBodies != null
                        && activity.requestBodies.size() > 0
                        && activity.signPicsReady) { // 判断是否允许获取图片
                    activity.startImageCacheService(activity.requestBodies);
                }

            } else {
                ToastUtil.showShortToast(jo.optString("errorinfo"));
            }
        } catch (JSONException e) {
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
        // Runs after both success and failure, matching the loading view shown in onStart.
        activity.hideLoading();
    }
}
