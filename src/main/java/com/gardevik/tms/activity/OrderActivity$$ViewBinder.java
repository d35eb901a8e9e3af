/*
 * Attaches the order-list screen's header, list and empty-state views to the fields of
 * OrderActivity. It works the same way as the other binders: required lookup by id, then a cast to
 * the field's type. unbind releases all five references.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class OrderActivity$$ViewBinder<T extends com.gardevik.tms.activity.OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // The empty-state view is stored as a plain View, so there is no castView step for it.
    view = finder.findRequiredView(source, R.id.layout_no, "field 'layout_no'");
    target.layout_no = view;
  }

  /**
   * Clears each field that bind set, so the view tree can be freed after the screen closes.
   */
  @Override public void unbind(T target) {
    target.tv_right = null;
    target.tv_title = null;
    target.img_bank = null;
    target.listview = null;
    target.layout_no = null;
  }
}
