/*
 * Copies the five views that MyLactionActivity uses from the searched source into the activity's
 * fields, and clears those same five fields again on unbind.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class MyLactionActivity$$ViewBinder<T extends MyLactionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView and then cast to its field's type. The quoted
   * field name appears in the error raised when the id is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.btn_loc, "field 'btn_loc'");
    target.btn_loc = finder.castView(view, R.id.btn_loc, "field 'btn_loc'");
    view = finder.findRequiredView(source, R.id.btn_sx, "field 'btn_sx'");
    target.btn_sx = finder.castView(view, R.id.btn_sx, "field 'btn_sx'");
  }

  /**
   * Nulls every bound field so the activity keeps no view references after unbind.
   */
  @Override public void unbind(T target) {
    target.img_bank = null;
    target.tv_title = null;
    target.tv_right = null;
    target.btn_loc = null;
    target.btn_sx = null;
  }
}
