/*
 * Click callback for the alert that MapFragment shows when the user's vehicle id fails its check;
 * it ignores every button.
 */
package com.gardevik.tms.fragment;

import com.bigkoo.alertview.OnItemClickListener;

class AlertItemListener implements OnItemClickListener {
    final MapFragment owner;
    AlertItemListener(MapFragment outer){
        owner=outer;
    }

    @Override
    public void onItemClick(Object o, int position) {
    }
}
