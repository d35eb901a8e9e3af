/*
 * Dialog button handler for the change-password screen that only dismisses the clicked dialog, for
 * any button index.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class ChangePasswordSecondDismissListener implements DialogInterface.OnClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordSecondDismissListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
