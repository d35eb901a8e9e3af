/*
 * Binds WarehouseFragment's listview and layout_no fields to views found in the source by id, and
 * sets both to null on unbind. Bind fails if either id is absent from the source.
 */
package com.gardevik.tms.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class WarehouseFragment$$ViewBinder<T extends WarehouseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.layout_no, "field 'layout_no'");
    target.layout_no = view;
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.layout_no = null;
  }
}
