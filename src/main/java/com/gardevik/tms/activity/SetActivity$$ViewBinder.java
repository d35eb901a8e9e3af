/*
 * Copies each view that SetActivity's bound fields need out of the inflated layout into those
 * fields, and clears the same eight fields again on unbind. Every lookup goes through
 * findRequiredView, so a layout lacking any of these ids fails while binding instead of leaving a
 * null field for later code to trip over.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btn_exit'");
    target.btn_exit = finder.castView(view, R.id.btn_exit, "field 'btn_exit'");
    // The lly_ fields are declared as plain View, so they take the found view directly with no
    // castView step.
    target.lly_change_password = finder.findRequiredView(source, R.id.lly_change_password, "field 'lly_change_password'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    target.lly_feedback = finder.findRequiredView(source, R.id.lly_feedback, "field 'lly_feedback'");
    target.lly_about = finder.findRequiredView(source, R.id.lly_about, "field 'lly_about'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
  }

  /**
   * Drops every reference set in bind so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.btn_exit = null;
    target.lly_change_password = null;
    target.tv_right = null;
    target.img_bank = null;
    target.tv_title = null;
    target.lly_feedback = null;
    target.lly_about = null;
    target.tv_version = null;
  }
}
