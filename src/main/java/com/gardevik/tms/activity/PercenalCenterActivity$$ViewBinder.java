/*
 * Wires PercenalCenterActivity's seven view fields to the views found in the given source, and
 * clears them again on unbind. bind looks each view up by its id, then casts it to the field's
 * type. unbind nulls the same seven fields, so the target stops holding those views.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class PercenalCenterActivity$$ViewBinder<T extends PercenalCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, naming the quoted field, so a
   * layout that lacks any of these ids fails at the first absent one instead of leaving a field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_zhengjianhao, "field 'tv_papersNum'");
    target.tv_papersNum = finder.castView(view, R.id.tv_zhengjianhao, "field 'tv_papersNum'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_shoujihao, "field 'tv_phoneNum'");
    target.tv_phoneNum = finder.castView(view, R.id.tv_shoujihao, "field 'tv_phoneNum'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_youxiang, "field 'tv_email'");
    target.tv_email = finder.castView(view, R.id.tv_youxiang, "field 'tv_email'");
    view = finder.findRequiredView(source, R.id.tv_chepaihao, "field 'tv_carNum'");
    target.tv_carNum = finder.castView(view, R.id.tv_chepaihao, "field 'tv_carNum'");
    view = finder.findRequiredView(source, R.id.chepai, "field 'chepai'");
    target.chepai = finder.castView(view, R.id.chepai, "field 'chepai'");
  }

  @Override public void unbind(T target) {
    target.tv_papersNum = null;
    target.iv_back = null;
    target.tv_phoneNum = null;
    target.tv_sex = null;
    target.tv_email = null;
    target.tv_carNum = null;
    target.chepai = null;
  }
}
