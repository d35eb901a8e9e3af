/*
 * ButterKnife view binder for PermissionActivity. It looks up the five jump buttons, the title
 * bar's right text, the title text and the back button by id, and assigns each one to its field
 * with the declared type. unbind sets all eight fields back to null.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class PermissionActivity$$ViewBinder<T extends PermissionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and castView fails when the
    // found view is not of the requested type.
    view = finder.findRequiredView(source, R.id.button_jump_1, "field 'button_jump_1'");
    target.button_jump_1 = finder.<Button>castView(view, R.id.button_jump_1, "field 'button_jump_1'");
    view = finder.findRequiredView(source, R.id.button_jump_2, "field 'button_jump_2'");
    target.button_jump_2 = finder.<Button>castView(view, R.id.button_jump_2, "field 'button_jump_2'");
    view = finder.findRequiredView(source, R.id.button_jump_3, "field 'button_jump_3'");
    target.button_jump_3 = finder.<Button>castView(view, R.id.button_jump_3, "field 'button_jump_3'");
    view = finder.findRequiredView(source, R.id.button_jump_4, "field 'button_jump_4'");
    target.button_jump_4 = finder.<Button>castView(view, R.id.button_jump_4, "field 'button_jump_4'");
    view = finder.findRequiredView(source, R.id.button_jump_5, "field 'button_jump_5'");
    target.button_jump_5 = finder.<Button>castView(view, R.id.button_jump_5, "field 'button_jump_5'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.<TextView>castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.<TextView>castView(view, R.id.tv_title, "field 'tv_title'");
    // img_bank is cast to ImageButton, so the layout view with this id must be one.
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    target.img_bank = finder.<ImageButton>castView(view, R.id.img_bank, "field 'img_bank'");
  }

  /**
   * After unbind, the activity must not touch these fields until it is bound again.
   */
  @Override public void unbind(T target) {
    target.button_jump_1 = null;
    target.button_jump_2 = null;
    target.button_jump_3 = null;
    target.button_jump_4 = null;
    target.button_jump_5 = null;
    target.tv_right = null;
    target.tv_title = null;
    target.img_bank = null;
  }
}
