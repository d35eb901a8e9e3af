/*
 * Butter Knife view binder for ShippointLocationActivity: bind looks up each of the four required
 * views in the source by resource id and casts it into the matching field of the target, and
 * unbind sets those same four fields back to null.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class ShippointLocationActivity$$ViewBinder<T extends ShippointLocationActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent from the source, so the activity's layout must
     * contain all four ids; the quoted description appears only in that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
        target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.text_distance, "field 'text_distance'");
        target.text_distance = finder.castView(view, R.id.text_distance, "field 'text_distance'");
    }

    @Override public void unbind(T target) {
        target.img_bank = null;
        target.tv_title = null;
        target.tv_right = null;
        target.text_distance = null;
    }
}
