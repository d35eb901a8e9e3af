/*
 * Connects the fourteen views of OrderDetialFragment's layout to its fields. bind works through
 * them in field order: each findRequiredView looks up an id in source and fails with a message
 * naming the field if it is absent, and castView converts the found view to the field's declared
 * type. unbind sets every one of those fields back to null.
 */
package com.gardevik.tms.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class OrderDetialFragment$$ViewBinder<T extends OrderDetialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is consumed by the line right after it
    // before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_code, "field 'tv_order_code'");
    target.tv_order_code = finder.castView(view, R.id.tv_order_code, "field 'tv_order_code'");
    view = finder.findRequiredView(source, R.id.tv_receiver, "field 'tv_receiver'");
    target.tv_receiver = finder.castView(view, R.id.tv_receiver, "field 'tv_receiver'");
    view = finder.findRequiredView(source, R.id.tv_vehicle, "field 'tv_vehicle'");
    target.tv_vehicle = finder.castView(view, R.id.tv_vehicle, "field 'tv_vehicle'");
    view = finder.findRequiredView(source, R.id.tv_driver, "field 'tv_driver'");
    target.tv_driver = finder.castView(view, R.id.tv_driver, "field 'tv_driver'");
    view = finder.findRequiredView(source, R.id.tv_shipment_point_name, "field 'tv_shipment_point_name'");
    target.tv_shipment_point_name = finder.castView(view, R.id.tv_shipment_point_name, "field 'tv_shipment_point_name'");
    view = finder.findRequiredView(source, R.id.tv_shipment_point_address, "field 'tv_shipment_point_address'");
    target.tv_shipment_point_address = finder.castView(view, R.id.tv_shipment_point_address, "field 'tv_shipment_point_address'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'");
    target.tv_order_status = finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
    view = finder.findRequiredView(source, R.id.tv_warehouse_name, "field 'tv_warehouse_name'");
    target.tv_warehouse_name = finder.castView(view, R.id.tv_warehouse_name, "field 'tv_warehouse_name'");
    view = finder.findRequiredView(source, R.id.tv_warehouse_address, "field 'tv_warehouse_address'");
    target.tv_warehouse_address = finder.castView(view, R.id.tv_warehouse_address, "field 'tv_warehouse_address'");
    view = finder.findRequiredView(source, R.id.tv_tip_img, "field 'tv_tip_img'");
    target.tv_tip_img = finder.castView(view, R.id.tv_tip_img, "field 'tv_tip_img'");
    // hlv_pic is cast to the HorizontalListView type declared on the fragment field, not to a
    // TextView like the fields before it.
    view = finder.findRequiredView(source, R.id.hlv_pic, "field 'hlv_pic'");
    target.hlv_pic = finder.castView(view, R.id.hlv_pic, "field 'hlv_pic'");
    view = finder.findRequiredView(source, R.id.lly_reason, "field 'lly_reason'");
    // lly_reason is declared as a plain View, so the found view is assigned with no cast.
    target.lly_reason = view;
    view = finder.findRequiredView(source, R.id.tv_order_remark, "field 'tv_order_remark'");
    target.tv_order_remark = finder.castView(view, R.id.tv_order_remark, "field 'tv_order_remark'");
    view = finder.findRequiredView(source, R.id.tv_order_sign, "field 'tv_order_sign'");
    target.tv_order_sign = finder.castView(view, R.id.tv_order_sign, "field 'tv_order_sign'");
  }

  /**
   * Clears the same fourteen fields that bind set, so the fragment keeps no reference to views of
   * a destroyed layout; bind must run again before any of them is used.
   */
  @Override public void unbind(T target) {
    target.tv_order_code = null;
    target.tv_receiver = null;
    target.tv_vehicle = null;
    target.tv_driver = null;
    target.tv_shipment_point_name = null;
    target.tv_shipment_point_address = null;
    target.tv_order_status = null;
    target.tv_warehouse_name = null;
    target.tv_warehouse_address = null;
    target.tv_tip_img = null;
    target.hlv_pic = null;
    target.lly_reason = null;
    target.tv_order_remark = null;
    target.tv_order_sign = null;
  }
}
