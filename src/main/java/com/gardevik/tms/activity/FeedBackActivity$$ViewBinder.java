/*
 * Wires the six view fields of FeedBackActivity to views found in a source, and clears them again.
 * bind looks up each id as a required view and casts it to the field's type, passing the quoted
 * field description for error reporting. unbind sets the same six fields to null so the activity
 * stops holding those views.
 */
package com.gardevik.tms.activity;


import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required, so a layout that lacks any of these ids fails during bind
     * instead of leaving a field null.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.et_title = finder.castView(finder.findRequiredView(source, R.id.et_title, "field 'et_title'"), R.id.et_title, "field 'et_title'");
        target.et_content = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
        target.btn_commit = finder.castView(finder.findRequiredView(source, R.id.btn_commit, "field 'btn_commit'"), R.id.btn_commit, "field 'btn_commit'");
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.img_bank = finder.castView(finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'"), R.id.img_bank, "field 'img_bank'");
        target.tv_right = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'"), R.id.tv_right, "field 'tv_right'");
    }

    @Override public void unbind(T target) {
        target.et_title = null;
        target.et_content = null;
        target.btn_commit = null;
        target.tv_title = null;
        target.img_bank = null;
        target.tv_right = null;
    }
}
