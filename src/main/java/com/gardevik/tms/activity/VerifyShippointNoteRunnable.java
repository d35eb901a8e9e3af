/*
 * Shows the verification note as an alert with localized title and text and a single fixed-label
 * button. Clicks go to a listener built around this runnable. As a Runnable, it can be posted to
 * run later on the thread that owns the activity's views.
 */
package com.gardevik.tms.activity;

import com.bigkoo.alertview.AlertView;
import app.tms.util.LocaleUtil;
import com.gardevik.tms.R;

class VerifyShippointNoteRunnable implements Runnable {

	final VerifyShippointActivity activity;

	VerifyShippointNoteRunnable(
			VerifyShippointActivity activity) {
		this.activity = activity;
	}

	public void run() {
		(new AlertView(
				LocaleUtil.getString2(activity.context,R.string.verify_note_title),
				LocaleUtil.getString2(activity.context,R.string.verify_note), null,
				new String[] { "\u77E5\u9053\u4E86" }, null,
				activity.context, com.bigkoo.alertview.AlertView.Style.Alert,
				new VerifyShippointNoteListener(this))).show();
	}
}
