/*
 * Connects twelve views from an OrderDetailActivity layout to that activity's package-private
 * fields, and clears them again. bind looks up each id in the source view or activity through the
 * finder and casts the result to the field's declared type. unbind nulls the same twelve fields.
 * Each id here matches an @Bind annotation in OrderDetailActivity, so adding an annotated field
 * there needs a matching pair of lines in both methods.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is absent from the inflated layout, the finder raises an
   * error naming the quoted field instead of leaving a null field. Lookups do not depend on each
   * other, so their order is free.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.orderyichang, "field 'orderyichang'");
    target.orderyichang = finder.castView(view, R.id.orderyichang, "field 'orderyichang'");
    view = finder.findRequiredView(source, R.id.order_daoda_1, "field 'order_daoda_1'");
    target.order_daoda_1 = finder.castView(view, R.id.order_daoda_1, "field 'order_daoda_1'");
    view = finder.findRequiredView(source, R.id.orderphone1, "field 'orderphone1'");
    target.orderphone1 = finder.castView(view, R.id.orderphone1, "field 'orderphone1'");
    view = finder.findRequiredView(source, R.id.ordertime1, "field 'ordertime1'");
    target.ordertime1 = finder.castView(view, R.id.ordertime1, "field 'ordertime1'");
    view = finder.findRequiredView(source, R.id.orderdirver1, "field 'orderdirver1'");
    target.orderdirver1 = finder.castView(view, R.id.orderdirver1, "field 'orderdirver1'");
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
    view = finder.findRequiredView(source, R.id.order_daoda, "field 'order_daoda'");
    target.order_daoda = finder.castView(view, R.id.order_daoda, "field 'order_daoda'");
    view = finder.findRequiredView(source, R.id.ordercode1, "field 'ordercode1'");
    target.ordercode1 = finder.castView(view, R.id.ordercode1, "field 'ordercode1'");
    view = finder.findRequiredView(source, R.id.orderaddress1, "field 'orderaddress1'");
    target.orderaddress1 = finder.castView(view, R.id.orderaddress1, "field 'orderaddress1'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.orderwancheng, "field 'orderwancheng'");
    target.orderwancheng = finder.castView(view, R.id.orderwancheng, "field 'orderwancheng'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
  }

  @Override public void unbind(T target) {
    target.orderyichang = null;
    target.order_daoda_1 = null;
    target.orderphone1 = null;
    target.ordertime1 = null;
    target.orderdirver1 = null;
    target.img_bank = null;
    target.order_daoda = null;
    target.ordercode1 = null;
    target.orderaddress1 = null;
    target.tv_title = null;
    target.orderwancheng = null;
    target.tv_right = null;
  }
}
