/*
 * ButterKnife binder for YMessageFragment. bind looks up the list and empty-state views in the
 * inflated layout and assigns them to the fragment's fields, and unbind sets both to null so the
 * fragment no longer holds those views.
 */
package com.gardevik.tms.fragment;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class YMessageFragment$$ViewBinder<T extends YMessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails, using the given field description, when the id is not in the
        // layout.
        target.clv_listview = finder.castView(finder.findRequiredView(source, R.id.clv_listview, "field 'clv_listview'"), R.id.clv_listview, "field 'clv_listview'");
        target.layout_no = finder.findRequiredView(source, R.id.layout_no, "field 'layout_no'");
    }

    @Override
    public void unbind(T target) {
        target.clv_listview = null;
        target.layout_no = null;
    }
}
