/*
 * ButterKnife view binder for OrderHistoryActivity. It fills listview and layout_no from the
 * inflated layout by id, and clears both on unbind. findRequiredView fails when an id is absent
 * from the layout.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.weight.CustomListView;

public class OrderHistoryActivity$$ViewBinder<T extends OrderHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.<CustomListView>castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.layout_no, "field 'layout_no'");
    // layout_no is declared as a plain View, so no cast step is needed.
    target.layout_no = view;
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.layout_no = null;
  }
}
