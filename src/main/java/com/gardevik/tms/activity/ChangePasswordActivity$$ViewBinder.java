/*
 * Binder that ButterKnife.bind uses for ChangePasswordActivity: bind fills the six view fields
 * from the layout by id, casting each to its field's type, and unbind sets them back to null so
 * the activity keeps no view references.
 */
package com.gardevik.tms.activity;


import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Each lookup throws if its id is missing from the layout, so binding fails instead of leaving
    // a field null.
    target.et_origin = finder.castView(finder.findRequiredView(source, R.id.et_origin, "field 'et_origin'"), R.id.et_origin, "field 'et_origin'");
    target.et_new = finder.castView(finder.findRequiredView(source, R.id.et_new, "field 'et_new'"), R.id.et_new, "field 'et_new'");
    target.et_confirm = finder.castView(finder.findRequiredView(source, R.id.et_confirm, "field 'et_confirm'"), R.id.et_confirm, "field 'et_confirm'");
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_right = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
    target.img_bank = finder.castView(finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'"), R.id.img_bank, "field 'img_bank'");
  }

  @Override
  public void unbind(T target)
  {
    // Unbinding nulls every field bound above; a field added to bind needs a matching line here.
    target.et_origin = null;
    target.et_new = null;
    target.et_confirm = null;
    target.tv_title = null;
    target.tv_right = null;
    target.img_bank = null;
  }
}
