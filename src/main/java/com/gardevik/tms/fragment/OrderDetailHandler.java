/*
 * Applies a parsed order to the detail fragment's text views on this handler's thread. It expects
 * message code 1 with an Order stored under "KEY" in the message's data bundle, which is how the
 * order-detail response handler posts it. Other codes and a missing order change nothing. An empty
 * remark falls back to a localized placeholder, the sign-reason row is hidden when there is no
 * reason, and the status code picks a localized label.
 */
package com.gardevik.tms.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.tms.util.LocaleUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.Order;

class OrderDetailHandler extends Handler {

    final OrderDetialFragment fragment;

    OrderDetailHandler(OrderDetialFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // getSerializable returns null when the bundle has no "KEY" entry, so the null
                // check below covers a message sent without an order.
                Order order = (Order) message.getData().getSerializable("KEY");
                if (order != null) {
                    fragment.tv_order_code.setText(order.getCode());
                    fragment.tv_receiver.setText(order.getExt_consigneename());
                    fragment.tv_shipment_point_name.setText(order.getExt_shiptoname());
                    fragment.tv_shipment_point_address.setText(order.getShiptoAddress());
                    fragment.tv_warehouse_name.setText(order.getExt_warehousename());
                    fragment.tv_warehouse_address.setText(order.getWarehousetoAddress());
                    fragment.tv_vehicle.setText(order.getExt_vehiclename());
                    fragment.tv_driver.setText(order.getDirverName());
                    // The remark counts as present only if it is non-null, is not the text "null"
                    // that a JSON null becomes, and has at least one character. Otherwise the
                    // placeholder string resource is shown.
                    if (order.getRemark() != null && !order.getRemark().equals("null") && order.getRemark().length() >= 1) {
                        fragment.tv_order_remark.setText(order.getRemark());
                    } else {
                        fragment.tv_order_remark.setText(LocaleUtil.getString2(fragment.activity, R.string.wbz));
                    }

                    // This uses the same three tests as the remark. When they fail, the reason
                    // text is cleared and the whole reason row is hidden, so a reason from an
                    // order shown earlier does not linger.
                    if (order.getSignReason() != null && !order.getSignReason().equals("null") && order.getSignReason().length() >= 1) {
                        fragment.lly_reason.setVisibility(View.VISIBLE);
                        fragment.tv_order_sign.setText(order.getSignReason());
                    } else {
                        fragment.tv_order_sign.setText("");
                        fragment.lly_reason.setVisibility(View.GONE);
                    }

                    // A switch on a String calls hashCode on it, so a null status throws
                    // NullPointerException here. The response handler sets status only when the
                    // reply has that key. For example, "300" sets the OrderAdapter_c label, while
                    // a code not listed leaves the status view's previous text unchanged.
                    switch (order.getStatus()) {
                        case "100":
                            fragment.tv_order_status.setText(LocaleUtil.getString2(fragment.activity, R.string.OrderAdapter_a));
                            break;
                        case "150":
                            fragment.tv_order_status.setText(LocaleUtil.getString2(fragment.activity, R.string.OrderAdapter_h));
                            break;
                        case "200":
                            fragment.tv_order_status.setText(LocaleUtil.getString2(fragment.activity, R.string.OrderAdapter_b));
                            break;
                        case "300":
                            fragment.tv_order_status.setText(LocaleUtil.getString2(fragment.activity, R.string.OrderAdapter_c));
                            break;
                        case "400":
                            fragment.tv_order_status.setText(LocaleUtil.getString2(fragment.activity, R.string.SignHouseActivity_v));
                            break;
                        case "450":
                            fragment.tv_order_status.setText(LocaleUtil.getString2(fragment.activity, R.string.OrderAdapter_d));
                            break;
                        case "500":
                            fragment.tv_order_status.setText(LocaleUtil.getString2(fragment.activity, R.string.OrderAdapter_e));
                            break;
                        case "600":
                            fragment.tv_order_status.setText(LocaleUtil.getString2(fragment.activity, R.string.OrderAdapter_f));
                            break;
                        case "700":
                            fragment.tv_order_status.setText(LocaleUtil.getString2(fragment.activity, R.string.OrderAdapter_g));
                            break;
                    }
                }
            // Case 1 has no break and falls into this default, which does nothing.
            default:
                break;
        }
    }
}
