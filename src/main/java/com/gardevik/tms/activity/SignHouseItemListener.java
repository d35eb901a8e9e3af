/*
 * Receives alert-view item clicks for SignHouseActivity; onItemClick takes no action for any item.
 */
package com.gardevik.tms.activity;

import com.bigkoo.alertview.OnItemClickListener;

class SignHouseItemListener implements OnItemClickListener {
    final SignHouseActivity activity;
    SignHouseItemListener(SignHouseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(Object obj, int position) {
    }
}
