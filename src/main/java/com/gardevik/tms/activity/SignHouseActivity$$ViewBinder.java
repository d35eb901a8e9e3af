/*
 * Butter Knife binder for SignHouseActivity that fills six view fields, among them the name and
 * address labels and the DFLineLayout that receives status rows, from required views found by id,
 * and clears all six on unbind.
 */
package com.gardevik.tms.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.weight.DFLineLayout;

public class SignHouseActivity$$ViewBinder<T extends SignHouseActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so the inflated layout must contain each of these ids; castView
     * converts the found view to the type of the target field it is assigned to.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.img_bank, "field 'img_bank'");
        target.img_bank = finder.castView(view, R.id.img_bank, "field 'img_bank'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.adress, "field 'adress'");
        target.adress = finder.castView(view, R.id.adress, "field 'adress'");
        view = finder.findRequiredView(source, R.id.dfLineLayout, "field 'dfLineLayout'");
        target.dfLineLayout = finder.castView(view, R.id.dfLineLayout, "field 'dfLineLayout'");
    }

    /**
     * Fields are cleared in the order they were bound; any later use of them in the activity sees
     * null.
     */
    @Override public void unbind(T target) {
        target.tv_right = null;
        target.tv_title = null;
        target.img_bank = null;
        target.name = null;
        target.adress = null;
        target.dfLineLayout = null;
    }
}
