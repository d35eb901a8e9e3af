/*
 * Binds the views of VerifyShippointActivity to its @Bind fields and clears them again, as
 * ButterKnife requires. bind looks up each id in the given source, then casts the view to the
 * field's type and stores it. unbind sets the same seven fields back to null.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class VerifyShippointActivity$$ViewBinder<T extends com.gardevik.tms.activity.VerifyShippointActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * findRequiredView throws when an id is missing from the layout, and the "field '…'" text
	 * names the field in that error, so a layout must contain all seven ids.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark'");
		// castView checks the view type; a layout element of another class fails here rather than
		// at first use.
		target.et_remark = (EditText) finder.castView(view, R.id.et_remark, "field 'et_remark'");
		view = finder.findRequiredView(source, R.id.gv_add_pic, "field 'gv_add_pic'");
		target.gv_add_pic = (GridView) finder.castView(view, R.id.gv_add_pic, "field 'gv_add_pic'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
		target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
		view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
		target.img_bank = (ImageButton) finder.castView(view, R.id.img_bank, "field 'img_bank'");
		view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
		target.tv_right = (TextView) finder.castView(view, R.id.tv_right, "field 'tv_right'");
		view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure'");
		target.btn_sure = (Button) finder.castView(view, R.id.btn_sure, "field 'btn_sure'");
		view = finder.findRequiredView(source, R.id.zhengchang_xianshi, "field 'zhengchang_xianshi'");
		target.zhengchang_xianshi = (LinearLayout) finder.castView(view, R.id.zhengchang_xianshi, "field 'zhengchang_xianshi'");
	}

	/**
	 * Each field set in bind must be nulled here too, so adding a bound field means editing both
	 * methods.
	 */
	@Override public void unbind(T target) {
		target.et_remark = null;
		target.gv_add_pic = null;
		target.tv_title = null;
		target.img_bank = null;
		target.tv_right = null;
		target.btn_sure = null;
		target.zhengchang_xianshi = null;
	}
}
