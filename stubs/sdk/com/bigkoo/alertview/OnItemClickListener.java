// Stand-in for the AlertView library (com.bigkoo.alertview): told which button was pressed
// (destructive then other buttons from 0; the cancel button is -1).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
