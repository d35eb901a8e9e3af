/*
 * Dialog button listener that keeps a WarehouseFragment reference; its onClick takes no action
 * when pressed.
 */
package com.gardevik.tms.fragment;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final WarehouseFragment fragment;

    CancelDialogClickListener(final WarehouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
