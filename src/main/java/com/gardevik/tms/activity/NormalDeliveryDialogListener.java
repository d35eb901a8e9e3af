/*
 * Handles the photo-source choice dialog: item 0 opens the camera or picker, item 1 opens the
 * gallery, and any other index does nothing.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class NormalDeliveryDialogListener implements android.content.DialogInterface.OnClickListener {

	final NormalDeliveryActivity activity;

	NormalDeliveryDialogListener(NormalDeliveryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int index) {
		if (index == 0)
			activity.openCameraOrPicker();
		else if (index == 1)
			activity.openGallery();
	}
}
