/*
 * Butter Knife binder for SignPicBrowserActivity that binds the photo pager and the image count
 * label, binds the confirm and cancel buttons with a click listener on each that receives this
 * binder and the target, and nulls the four fields on unbind.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.view.PhotoViewPager;

public class SignPicBrowserActivity$$ViewBinder<T extends SignPicBrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager_photo, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager_photo, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_image_count, "field 'mTvImageCount'");
    target.mTvImageCount = finder.castView(view, R.id.tv_image_count, "field 'mTvImageCount'");
    // The description names both the field and the onViewClicked method; it appears only in the
    // failure message when the id is missing.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view.setOnClickListener(new SignPicBrowserOkClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view.setOnClickListener(new SignPicBrowserCancelClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTvImageCount = null;
    target.btnOk = null;
    target.btnCancel = null;
  }
}
