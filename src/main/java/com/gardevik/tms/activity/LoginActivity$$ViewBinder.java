package com.gardevik.tms.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

/**
 * Generated view binder for LoginActivity. It fills the seven annotated fields from the inflated
 * layout. It also wires the user-agreement text so that a tap calls the activity's onViewClicked.
 * Every view is required, so a missing id stops binding with an error that names the field.
 */
public class LoginActivity$$ViewBinder<T extends com.gardevik.tms.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Field assignments follow declaration order. Each one finds the view and then casts it to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'et_username'");
    target.et_username = finder.castView(view, R.id.et_username, "field 'et_username'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.cb_remember_password, "field 'cb_remember_password'");
    target.cb_remember_password = finder.castView(view, R.id.cb_remember_password, "field 'cb_remember_password'");
    view = finder.findRequiredView(source, R.id.tv_retrieve, "field 'tv_retrieve'");
    target.tv_retrieve = finder.castView(view, R.id.tv_retrieve, "field 'tv_retrieve'");
    view = finder.findRequiredView(source, R.id.cb_user_agreement, "field 'cbUserAgreement'");
    target.cbUserAgreement = finder.castView(view, R.id.cb_user_agreement, "field 'cbUserAgreement'");
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'tvUserAgreement' and method 'onViewClicked'");
    target.tvUserAgreement = finder.castView(view, R.id.tv_user_agreement, "field 'tvUserAgreement'");
    // The anonymous listener captures the final target, so the click is forwarded to the activity
    // instance bound here.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Releases the views so the activity no longer holds them after unbinding. The click listener
   * set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.et_username = null;
    target.et_password = null;
    target.btn_login = null;
    target.cb_remember_password = null;
    target.tv_retrieve = null;
    target.cbUserAgreement = null;
    target.tvUserAgreement = null;
  }
}
