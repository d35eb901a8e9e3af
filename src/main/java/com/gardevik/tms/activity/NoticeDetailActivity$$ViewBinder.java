/*
 * Attaches the notice-detail screen's six views to the fields of its activity and clears them
 * again. bind looks up each view by id in the given source and casts it to the field's type.
 * findRequiredView throws if the layout lacks the id, and castView throws if the view is of the
 * wrong type, so a layout change fails at bind time rather than later. unbind sets every bound
 * field back to null so the activity no longer holds the view tree.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class NoticeDetailActivity$$ViewBinder<T extends com.gardevik.tms.activity.NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the exception message if this lookup or cast fails.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
    view = finder.findRequiredView(source, R.id.tv_message_title, "field 'tv_message_title'");
    target.tv_message_title = finder.castView(view, R.id.tv_message_title, "field 'tv_message_title'");
    view = finder.findRequiredView(source, R.id.tv_message_content, "field 'tv_message_content'");
    target.tv_message_content = finder.castView(view, R.id.tv_message_content, "field 'tv_message_content'");
    view = finder.findRequiredView(source, R.id.tv_message_time, "field 'tv_message_time'");
    target.tv_message_time = finder.castView(view, R.id.tv_message_time, "field 'tv_message_time'");
  }

  /**
   * Sets each of the six fields bound above back to null; a field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.tv_right = null;
    target.tv_title = null;
    target.img_bank = null;
    target.tv_message_title = null;
    target.tv_message_content = null;
    target.tv_message_time = null;
  }
}
