/*
 * ButterKnife view binder for ReCommitActivity. It binds the back control, title and right-hand
 * title text by id and clears them on unbind.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class ReCommitActivity$$ViewBinder<T extends ReCommitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    // img_bank is kept as a plain View, so any view type with this id is accepted.
    target.img_bank = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.<TextView>castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.<TextView>castView(view, R.id.tv_right, "field 'tv_right'");
  }

  /**
   * Clears all three fields so the activity does not keep views after unbind.
   */
  @Override public void unbind(T target) {
    target.img_bank = null;
    target.tv_title = null;
    target.tv_right = null;
  }
}
