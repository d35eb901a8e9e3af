/*
 * Dialog button handler for the permission screen that closes the clicked dialog, whichever button
 * was pressed, and takes no other action.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class PermissionDismissListener implements DialogInterface.OnClickListener {

    final PermissionActivity activity;

    PermissionDismissListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
