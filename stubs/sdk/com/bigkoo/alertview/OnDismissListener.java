// Stand-in for the AlertView library (com.bigkoo.alertview): told when an AlertView has gone away.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
