/*
 * Generated view binder for LocationMapActivity that looks up the title bar's back button, title
 * and right-hand text by id and stores them in the activity's fields.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class LocationMapActivity$$ViewBinder<T extends com.gardevik.tms.activity.LocationMapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required view, so a layout without one of these ids fails at bind time,
   * before onCreate goes on.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
  }

  /**
   * Clears the same three fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.img_bank = null;
    target.tv_title = null;
    target.tv_right = null;
  }
}
