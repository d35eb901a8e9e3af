/*
 * Binds the ship point list and the empty-state layout into a ShippointFragment and nulls both on
 * unbind; findRequiredView throws when either id is missing from the layout.
 */
package com.gardevik.tms.fragment;

import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.weight.CustomListView;

public class ShippointFragment$$ViewBinder<T extends ShippointFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.listview = finder.<CustomListView>castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");

        // layout_no stays a plain View, so no cast is needed.
        target.layout_no = finder.findRequiredView(source, R.id.layout_no, "field 'layout_no'");
    }

    @Override
    public void unbind(T target) {
        target.listview = null;

        target.layout_no = null;
    }
}
