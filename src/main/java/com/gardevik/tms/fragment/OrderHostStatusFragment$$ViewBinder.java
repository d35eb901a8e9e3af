/*
 * Binds OrderHostStatusFragment's timeline container, failing if the id is missing from source,
 * and clears the field on unbind so no view from an old layout is kept.
 */
package com.gardevik.tms.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class OrderHostStatusFragment$$ViewBinder<T extends OrderHostStatusFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dfLineLayout, "field 'dfLineLayout'");
    target.dfLineLayout = finder.castView(view, R.id.dfLineLayout, "field 'dfLineLayout'");
  }

  @Override public void unbind(T target) {
    target.dfLineLayout = null;
  }
}
