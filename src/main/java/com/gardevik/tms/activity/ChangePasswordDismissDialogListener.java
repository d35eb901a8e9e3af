/*
 * Dialog button handler for the change-password screen that dismisses the clicked dialog for any
 * button index and does nothing else.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class ChangePasswordDismissDialogListener implements DialogInterface.OnClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordDismissDialogListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
