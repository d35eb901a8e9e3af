/*
 * Handles the reply to an order-detail request for the fragment. A loading dialog that cannot be
 * cancelled is shown at start and hidden at finish. Failures and JSON errors go to the activity's
 * network-error handler. On a reply with success "true", the obj fields are copied into a new
 * Order, and attachment paths become image URLs for the picture list and the fragment's picPaths.
 * The Order is then posted to the fragment's handler in a Message (code 1, key "KEY"), and that
 * handler fills the text views.
 */
package com.gardevik.tms.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.dispatch.ImageListAdapter;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.Order;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailResponseHandler extends AsyncHttpResponseHandler {

    final OrderDetialFragment fragment;

    OrderDetailResponseHandler(OrderDetialFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header headers[], byte responseBody[],
                          Throwable throwable) {
        fragment.activity.onNetworkError(statusCode, throwable);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // hideLoading pairs with showLoadingUncancelable in onStart, so the dialog goes away after
        // both success and failure.
        fragment.activity.hideLoading();
    }

    @Override
    public void onStart() {
        fragment.activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new String(responseBody));
            Log.e("json", jsonObject.toString() + "--");
            // This reply uses a success key, unlike the breturn key of the message replies. Any
            // other value, including a missing key, toasts errorinfo.
            if (jsonObject.optString("success").equals("true")) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                Order order = new Order();
                // Each field is copied only when its key is present, so an absent key leaves that
                // Order field at its default.
                if (obj.has("id")) {
                    order.setId(obj.optString("id"));
                }
                if (obj.has("order_id")) {
                    order.setOrder_id(obj.optString("order_id"));
                }
                if (obj.has("orderCode")) {
                    order.setCode(obj.optString("orderCode"));
                }
                if (obj.has("remark")) {
                    order.setRemark(obj.optString("remark"));
                }
                if (obj.has("signReason")) {
                    order.setSignReason(obj.optString("signReason"));
                }
                if (obj.has("status")) {
                    order.setStatus(obj.optString("status"));
                }
                if (obj.has("warehouseName")) {
                    order.setExt_warehousename(obj.optString("warehouseName"));
                }
                if (obj.has("shiptoName")) {
                    order.setExt_shiptoname(obj.optString("shiptoName"));
                }
                if (obj.has("consigneeName")) {
                    order.setExt_consigneename(obj.optString("consigneeName"));
                }
                if (obj.has("vehicleName")) {
                    order.setExt_vehiclename(obj.optString("vehicleName"));
                }
                if (obj.has("dirverName")) {
                    order.setDirverName(obj.optString("dirverName"));
                }
                if (obj.has("warehousetoAddress")) {
                    order.setWarehousetoAddress(obj.optString("warehousetoAddress"));
                }
                if (obj.has("shiptoAddress")) {
                    order.setShiptoAddress(obj.optString("shiptoAddress"));
                }
                if (obj.has("category")) {
                    order.setCategory(obj.optString("category"));
                }

                // A JSON null attachmentList prints as "null". It therefore takes the else branch,
                // like a missing list, and the picture tip is hidden.
                if (obj.has("attachmentList") && !obj.get("attachmentList").toString().equals("null")) {
                    JSONArray array = obj.getJSONArray("attachmentList");
                    List<String> attachmentList = new ArrayList<String>();
                    String s;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject attachment = array.getJSONObject(i);
                        if (attachment.has("fjpath")) {
                            // Only attachments that have an fjpath contribute, each one appended
                            // to a fixed image base address. For example, three attachments of
                            // which one lacks fjpath give two URLs. The tip is shown even if the
                            // resulting list is empty.
                            s = "http://server.example/tms/img" + attachment.optString("fjpath");
                            attachmentList.add(s);
                        }
                    }
                    fragment.tv_tip_img.setVisibility(View.VISIBLE);
                    order.setImglist(attachmentList);
                } else {
                    fragment.tv_tip_img.setVisibility(View.GONE);
                    order.setImglist(null);
                }

                // picPaths is replaced even with null. With no list, an adapter kept from an earlier
                // reply is emptied, so it shows no previous pictures.
                fragment.picPaths = order.getImglist();
                if (order.getImglist() != null) {
                    if (fragment.adapter == null) {
                        // The adapter is created once and kept on the fragment, and later replies
                        // reuse it through setImages. setAdapter is called again in each branch so
                        // the list view picks up the new images.
                        fragment.adapter = new ImageListAdapter(fragment.getActivity(), order.getImglist());
                        fragment.hlv_pic.setAdapter(fragment.adapter);
                    } else {
                        fragment.adapter.setImages(order.getImglist());
                        fragment.hlv_pic.setAdapter(fragment.adapter);
                    }
                } else if (fragment.adapter != null) {
                    fragment.adapter.setImages(new ArrayList<String>());
                    fragment.hlv_pic.setAdapter(fragment.adapter);
                }
                Bundle data = new Bundle();
                Message msg = new Message();
                data.putSerializable("KEY", order);
                msg.what = 1;
                msg.setData(data);
                // The text views are not touched here. The fragment's handler updates them when it
                // receives this message on its looper thread.
                fragment.handler.sendMessage(msg);
            } else {
                ToastUtil.showShortToast(jsonObject.optString("errorinfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error after the picture list was updated leaves those changes in place, and
            // no message reaches the handler.
            fragment.activity.onNetworkError(statusCode, e);
        }
    }
}
