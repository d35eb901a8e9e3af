/*
 * Binds OrderItemsFragment's list, found under id listview but stored in mListView, and its
 * empty-state view; a missing id fails with a message naming the field, and unbind clears both
 * fields.
 */
package com.gardevik.tms.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class OrderItemsFragment$$ViewBinder<T extends OrderItemsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.layout_no, "field 'layout_no'");
    target.layout_no = view;
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.layout_no = null;
  }
}
