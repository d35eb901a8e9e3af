/*
 * Generated view binder for MAndNActivity that fills its two entry rows and its title-bar views
 * from the layout, and clears them again on unbind.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class MAndNActivity$$ViewBinder<T extends com.gardevik.tms.activity.MAndNActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lly_notification, "field 'lly_notification'");
    // The two row fields are declared as plain View, so the found view is stored without a cast.
    // The title-bar fields still go through castView to their declared types.
    target.lly_notification = view;
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rl_message'");
    target.rl_message = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
  }

  /**
   * Clears all five fields that bind filled, so the activity holds none of these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.lly_notification = null;
    target.rl_message = null;
    target.tv_title = null;
    target.img_bank = null;
    target.tv_right = null;
  }
}
