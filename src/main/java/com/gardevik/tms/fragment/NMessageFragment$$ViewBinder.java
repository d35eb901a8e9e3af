/*
 * Wires NMessageFragment's list view and empty-state view to its fields: bind looks up each id in
 * source and fails if one is missing, and unbind sets both fields back to null.
 */
package com.gardevik.tms.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class NMessageFragment$$ViewBinder<T extends NMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clv_listview, "field 'clv_listview'");
    target.clv_listview = finder.castView(view, R.id.clv_listview, "field 'clv_listview'");
    view = finder.findRequiredView(source, R.id.layout_no, "field 'layout_no'");
    target.layout_no = view;
  }

  @Override public void unbind(T target) {
    target.clv_listview = null;
    target.layout_no = null;
  }
}
