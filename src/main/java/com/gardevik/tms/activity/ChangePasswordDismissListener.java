/*
 * Dialog button handler for the change-password screen that dismisses the dialog it belongs to,
 * ignoring which button was pressed, and leaves the activity open.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class ChangePasswordDismissListener implements DialogInterface.OnClickListener {

    final ChangePasswordActivity activity;

    ChangePasswordDismissListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
