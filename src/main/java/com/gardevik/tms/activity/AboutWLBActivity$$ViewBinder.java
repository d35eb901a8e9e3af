/*
 * Binder that ButterKnife.bind uses for AboutWLBActivity: bind looks up three required views by id
 * and casts them into the activity's fields, and unbind clears those fields again.
 */
package com.gardevik.tms.activity;


import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class AboutWLBActivity$$ViewBinder<T extends AboutWLBActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView throws if the id is absent from the layout, so the layout must contain all
    // three views.
    target.tv_right = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
    target.img_bank = finder.castView(finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'"), R.id.img_bank, "field 'img_bank'");
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target)
  {
    target.tv_right = null;
    target.img_bank = null;
    target.tv_title = null;
  }
}
