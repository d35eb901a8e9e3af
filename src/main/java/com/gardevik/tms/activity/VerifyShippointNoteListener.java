/*
 * Alert item handler for the verification note dialog; its callback does nothing for any item.
 */
package com.gardevik.tms.activity;

import com.bigkoo.alertview.OnItemClickListener;

class VerifyShippointNoteListener implements OnItemClickListener {

	final VerifyShippointNoteRunnable runnable;

	VerifyShippointNoteListener(
			VerifyShippointNoteRunnable runnable) {
		this.runnable = runnable;
	}

	public void onItemClick(Object obj, int position) {
	}
}
