/*
 * Binds JHActivity's back image and button to their required views, casting each one to the
 * field's type. unbind nulls both fields so the activity no longer holds the views.
 */
package com.gardevik.tms.activity;


import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class JHActivity$$ViewBinder<T extends JHActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.img_bank = finder.castView(finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'"), R.id.img_bank, "field 'img_bank'");
        target.btn_bank = finder.castView(finder.findRequiredView(source, R.id.btn_bank, "field 'btn_bank'"), R.id.btn_bank, "field 'btn_bank'");
    }

    @Override public void unbind(T target) {
        target.img_bank = null;
        target.btn_bank = null;
    }
}
