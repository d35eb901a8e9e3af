/*
 * Dialog button handler that closes the clicked dialog, whichever button was pressed, and does
 * nothing else.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final PermissionActivity activity;

    DismissDialogListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
