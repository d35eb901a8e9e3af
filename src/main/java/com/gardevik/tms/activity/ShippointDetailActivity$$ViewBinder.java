/*
 * Binds the delivery-point detail screen's views into the activity's fields and clears them again.
 * bind looks up each id in the source with findRequiredView, which in ButterKnife throws if the
 * view is absent, then castView converts it to the field's declared type. unbind nulls the same
 * thirteen fields. Any field added to bind has to be added to unbind too.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class ShippointDetailActivity$$ViewBinder<T extends ShippointDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the exception message when the view is missing or has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
    view = finder.findRequiredView(source, R.id.lv_shipment, "field 'lv_shipment'");
    target.lv_shipment = finder.castView(view, R.id.lv_shipment, "field 'lv_shipment'");
    view = finder.findRequiredView(source, R.id.tv_shipment_point_name, "field 'tv_shipment_point_name'");
    target.tv_shipment_point_name = finder.castView(view, R.id.tv_shipment_point_name, "field 'tv_shipment_point_name'");
    view = finder.findRequiredView(source, R.id.tv_time_tip, "field 'tv_time_tip'");
    target.tv_time_tip = finder.castView(view, R.id.tv_time_tip, "field 'tv_time_tip'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_total_volume, "field 'tv_total_volume'");
    target.tv_total_volume = finder.castView(view, R.id.tv_total_volume, "field 'tv_total_volume'");
    view = finder.findRequiredView(source, R.id.tv_total_boxes, "field 'tv_total_boxes'");
    target.tv_total_boxes = finder.castView(view, R.id.tv_total_boxes, "field 'tv_total_boxes'");
    view = finder.findRequiredView(source, R.id.tv_total_weight, "field 'tv_total_weight'");
    target.tv_total_weight = finder.castView(view, R.id.tv_total_weight, "field 'tv_total_weight'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.fly_select_all, "field 'fly_select_all'");
    // fly_select_all is declared as a plain View, so the found view is assigned without a cast.
    target.fly_select_all = view;
    view = finder.findRequiredView(source, R.id.cb_select_all, "field 'cb_select_all'");
    target.cb_select_all = finder.castView(view, R.id.cb_select_all, "field 'cb_select_all'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields after the view is torn down drops the activity's references to the old
    // view hierarchy.
    target.tv_right = null;
    target.tv_title = null;
    target.img_bank = null;
    target.lv_shipment = null;
    target.tv_shipment_point_name = null;
    target.tv_time_tip = null;
    target.tv_time = null;
    target.tv_total_volume = null;
    target.tv_total_boxes = null;
    target.tv_total_weight = null;
    target.tv_address = null;
    target.fly_select_all = null;
    target.cb_select_all = null;
  }
}
