/*
 * HTTP callback for one page of the order history. It shows a loading view while the request runs
 * and hides it on finish. The JSON reply is parsed into Order objects added to the activity's
 * shared orders list, and the list adapter is then created or refreshed. Page 1 replaces the list
 * and later pages extend it. The empty-state layout layout_no appears on failure, on a rejected or
 * unparseable reply, and when page 1 holds no orders.
 */
package com.gardevik.tms.activity;

import android.util.Log;
import android.view.View;

import app.dispatch.OrderListAdapter;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.Order;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListResponseHandler extends AsyncHttpResponseHandler {

    final OrderHistoryActivity activity;

    OrderListResponseHandler(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        // A network failure shows the empty-state view even when earlier pages are already listed.
        activity.layout_no.setVisibility(View.VISIBLE);
        activity.onNetworkError(statusCode, error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
    }

    @Override
    public void onStart() {
        // The loading view cannot be canceled by the user; onFinish hides it again.
        activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(new String(bytes));
            Log.e("json---", "getOrderBillListPage: " + jo.toString() + "--");
            // The success flag is compared as a string, so a missing field reads as an empty
            // string and takes the error branch.
            if (jo.optString("success").equals("true")) {
                // getJSONObject throws when obj is missing, which lands in the catch block and
                // shows the empty-state view.
                JSONObject obj = jo.getJSONObject("obj");
                JSONArray list = null;
                // A missing list array leaves list null, which is handled by the else branch
                // below.
                if (obj.has("list")) {
                    list = obj.getJSONArray("list");
                }
                // Only a first-page reply clears earlier orders, so a refresh replaces the rows
                // while load-more appends to them.
                if (activity.pageIndex == 1) {
                    if (activity.orders.size() > 0) {
                        activity.orders.clear();
                    }
                }
                if (list != null) {
                    if (list.length() > 0) {
                        activity.layout_no.setVisibility(View.GONE);
                    } else {
                        // An empty later page leaves the existing rows and the empty-state view as
                        // they were. For example, page 3 returning an empty array keeps the rows
                        // from pages 1 and 2 on screen.
                        if (activity.pageIndex == 1) {
                            activity.layout_no.setVisibility(View.VISIBLE);
                        }
                    }
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject oObj = list.getJSONObject(i);
                        Order order = new Order();
                        // Each field is copied only when its key is present, so absent keys keep
                        // the Order's defaults. JSON names differ from the setters: orderCode goes
                        // to setCode and warehouseName to setExt_warehousename.
                        if (oObj.has("id")) {
                            order.setId(oObj.optString("id"));
                        }
                        if (oObj.has("order_id")) {
                            order.setOrder_id(oObj.optString("order_id"));
                        }
                        if (oObj.has("orderCode")) {
                            order.setCode(oObj.optString("orderCode"));
                        }
                        if (oObj.has("remark")) {
                            order.setRemark(oObj.optString("remark"));
                        }
                        if (oObj.has("status")) {
                            order.setStatus(oObj.optString("status"));
                        }
                        if (oObj.has("warehouseName")) {
                            order.setExt_warehousename(oObj.optString("warehouseName"));
                        }
                        if (oObj.has("shiptoName")) {
                            order.setExt_shiptoname(oObj.optString("shiptoName"));
                        }
                        if (oObj.has("consigneeName")) {
                            order.setExt_consigneename(oObj.optString("consigneeName"));
                        }
                        if (oObj.has("category")) {
                            order.setCategory(oObj.optString("category"));
                        }
                        activity.orders.add(order);
                    }
                }else{
                    if (activity.pageIndex == 1) {
                        activity.layout_no.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is created on the first successful reply and reused afterwards,
                // receiving the same shared orders list each time.
                if (activity.adapter == null) {
                    activity.adapter = new OrderListAdapter(activity.context, activity.orders);
                    activity.listview.setAdapter(activity.adapter);
                } else {
                    activity.adapter.setOrders(activity.orders);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                // A rejected request shows the server's errorinfo text and the empty-state view.
                ToastUtil.showShortToast(jo.optString("errorinfo"));
                activity.layout_no.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Any JSON error, including one inside a list item, ends parsing here and shows the
            // empty-state view.
            activity.layout_no.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }
}
