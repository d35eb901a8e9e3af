/*
 * Item-click listener for an alert view on SignHouseActivity; it holds the activity, but its click
 * callback takes no action.
 */
package com.gardevik.tms.activity;

import com.bigkoo.alertview.OnItemClickListener;

class SignHouseAlertListener implements OnItemClickListener {
    final SignHouseActivity activity;

    SignHouseAlertListener(SignHouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object o, int position) {
    }
}
