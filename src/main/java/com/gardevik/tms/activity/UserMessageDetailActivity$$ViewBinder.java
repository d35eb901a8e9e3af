/*
 * Wires the notice detail screen's views to its fields and releases them again. bind looks up each
 * of the six views by ID in the given source, casts it to its field type and assigns it.
 * findRequiredView fails if an ID is missing, using the quoted field name in its message. unbind
 * sets the same six fields back to null, so the target keeps no view references afterwards.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.gardevik.tms.R;

/**
 * 通知详情
 *
 */
public class UserMessageDetailActivity$$ViewBinder<T extends UserMessageDetailActivity> implements ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this) in the activity's onCreate, after setContentView, so
   * the IDs are looked up in the inflated notice_detail layout.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    target.tv_right = finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
    target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.img_bank = finder.castView((View) finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'"), R.id.img_bank, "field 'img_bank'");
    target.tv_message_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_message_title, "field 'tv_message_title'"), R.id.tv_message_title, "field 'tv_message_title'");
    target.tv_message_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_message_content, "field 'tv_message_content'"), R.id.tv_message_content, "field 'tv_message_content'");
    target.tv_message_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_message_time, "field 'tv_message_time'"), R.id.tv_message_time, "field 'tv_message_time'");
  }

  @Override public void unbind(T target) {
    target.tv_right = null;
    target.tv_title = null;
    target.img_bank = null;
    target.tv_message_title = null;
    target.tv_message_content = null;
    target.tv_message_time = null;
  }
}
