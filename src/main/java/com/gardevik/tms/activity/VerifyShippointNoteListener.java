package com.gardevik.tms.activity;

import com.bigkoo.alertview.h;

class VerifyShippointNoteListener implements h {

	final VerifyShippointNoteRunnable runnable;

	VerifyShippointNoteListener(
			VerifyShippointNoteRunnable verifyshippointnoterunnable) {
		runnable = verifyshippointnoterunnable;
	}

	/**
	 * No button of the note alert triggers any action here.
	 */
	public void a(Object obj, int i) {
	}
}
