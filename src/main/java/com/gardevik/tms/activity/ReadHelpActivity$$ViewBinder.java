/*
 * Binds ReadHelpActivity's four view fields by id and nulls them on unbind. gridView is cast to
 * MyGridView, so the road_gridview view in the layout must be of that type or the cast fails.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.weight.MyGridView;

public class ReadHelpActivity$$ViewBinder<T extends ReadHelpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws when its id is missing from source, and the message names the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
    target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view = finder.findRequiredView(source, R.id.road_gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.road_gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.img_bank = null;
    target.tv_right = null;
    target.gridView = null;
    target.tv_title = null;
  }
}
