/*
 * Binds the activity's nine layout views to its fields and clears them again. bind looks up each
 * view by resource id in the given source, requires it to exist and casts it to the field's
 * declared type. unbind sets the same fields back to null, so bind must run before the activity
 * uses them, and unbind releases the activity's references to the layout.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class NormalDeliveryActivity$$ViewBinder<T extends NormalDeliveryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable serves every lookup, and each result is cast into its field on the
        // very next line, so the two lines of a pair must stay together. The quoted description
        // names the field in any failure message, so it should match the field name.
        View view;
        view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark'");
        target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
        view = finder.findRequiredView(source, R.id.gv_add_pic, "field 'gv_add_pic'");
        target.gv_add_pic = finder.castView(view, R.id.gv_add_pic, "field 'gv_add_pic'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
        target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure'");
        target.btn_sure = finder.castView(view, R.id.btn_sure, "field 'btn_sure'");
        view = finder.findRequiredView(source, R.id.sp_cause, "field 'sp_cause'");
        target.sp_cause = finder.castView(view, R.id.sp_cause, "field 'sp_cause'");
        view = finder.findRequiredView(source, R.id.yichang_xianshi, "field 'yichang_xianshi'");
        target.yichang_xianshi = finder.castView(view, R.id.yichang_xianshi, "field 'yichang_xianshi'");
        view = finder.findRequiredView(source, R.id.zhangchang_xianshi, "field 'zhangchang_xianshi'");
        target.zhangchang_xianshi = finder.castView(view, R.id.zhangchang_xianshi, "field 'zhangchang_xianshi'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field. A field added to bind without a matching line here keeps
        // its view reachable after unbind.
        target.et_remark = null;
        target.gv_add_pic = null;
        target.tv_title = null;
        target.img_bank = null;
        target.tv_right = null;
        target.btn_sure = null;
        target.sp_cause = null;
        target.yichang_xianshi = null;
        target.zhangchang_xianshi = null;
    }
}
