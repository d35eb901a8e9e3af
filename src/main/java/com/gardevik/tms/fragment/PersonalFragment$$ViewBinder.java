/*
 * Binds the views of the personal page into a PersonalFragment and clears them again. bind looks
 * up each view by id in the source; findRequiredView throws if an id is missing, and castView
 * types the view for fields declared as TextView, ImageView, CheckBox or CircleImageView. unbind
 * sets every bound field back to null, so the fragment keeps no reference to the released views.
 */
package com.gardevik.tms.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevik.tms.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field name is only used in the error message raised when the id is absent or
        // the view has the wrong type.
        target.setting = finder.<ImageView>castView(finder.findRequiredView(source, R.id.setting, "field 'setting'"), R.id.setting, "field 'setting'");

        target.username = finder.<TextView>castView(finder.findRequiredView(source, R.id.username, "field 'username'"), R.id.username, "field 'username'");

        target.phone = finder.<TextView>castView(finder.findRequiredView(source, R.id.phone, "field 'phone'"), R.id.phone, "field 'phone'");

        target.carno = finder.<TextView>castView(finder.findRequiredView(source, R.id.carno, "field 'carno'"), R.id.carno, "field 'carno'");

        target.car_manager = finder.<TextView>castView(finder.findRequiredView(source, R.id.car_manager, "field 'car_manager'"), R.id.car_manager, "field 'car_manager'");

        // The row containers are kept as plain View, so no cast is needed; the fragment only sets
        // click listeners on them.
        target.lly_message = finder.findRequiredView(source, R.id.lly_message, "field 'lly_message'");

        target.lly_permission = finder.findRequiredView(source, R.id.lly_permission, "field 'lly_permission'");

        target.profile_image = finder.<CircleImageView>castView(finder.findRequiredView(source, R.id.profile_image, "field 'profile_image'"), R.id.profile_image, "field 'profile_image'");

        target.lly_history_bill = finder.findRequiredView(source, R.id.lly_history_bill, "field 'lly_history_bill'");

        target.tv_address = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'");

        target.cb_gps = finder.<CheckBox>castView(finder.findRequiredView(source, R.id.cb_gps, "field 'cb_gps'"), R.id.cb_gps, "field 'cb_gps'");
    }

    @Override
    public void unbind(T target) {
        // unbind must clear the same eleven fields that bind sets, so a field added to one list
        // has to be added to the other.
        target.setting = null;

        target.username = null;
        target.phone = null;
        target.carno = null;
        target.car_manager = null;
        target.lly_message = null;
        target.lly_permission = null;
        target.profile_image = null;
        target.lly_history_bill = null;
        target.tv_address = null;
        target.cb_gps = null;
    }
}
