/*
 * Dialog button handler that dismisses the dialog whose button was pressed, whatever the button
 * index, and leaves the change-password activity open.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class ChangePasswordDialogDismissListener implements DialogInterface.OnClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordDialogDismissListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
