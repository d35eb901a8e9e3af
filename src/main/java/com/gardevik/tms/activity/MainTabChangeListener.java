/*
 * Maps the checked footer radio button to MainActivity's static currentIndex (waybill 0, map 1, ps
 * 2) and then asks the activity to update its fragment.
 */
package com.gardevik.tms.activity;

import android.widget.RadioGroup;

import com.gardevik.tms.R;

class MainTabChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity mainActivity;

    MainTabChangeListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.foot_item_waybill:
                MainActivity.currentIndex = 0;
                break;
            case R.id.foot_item_map:
                MainActivity.currentIndex = 1;
                break;
            case R.id.foot_item_ps:
                MainActivity.currentIndex = 2;
                break;
        }
        // Runs after every change, even for an unknown id that leaves currentIndex as it was.
        mainActivity.updateFragment();
    }
}
