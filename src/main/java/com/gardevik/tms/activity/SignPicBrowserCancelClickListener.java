/*
 * Debounced click listener. DebouncingOnClickListener keeps one static flag that blocks every
 * debounced click until the main thread re-enables it. Accepted clicks go to
 * SignPicBrowserActivity.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards to the same onViewClicked as SignPicBrowserOkClickListener, so that method must tell
 * views apart by the view passed in.
 */
class SignPicBrowserCancelClickListener extends DebouncingOnClickListener {
    final SignPicBrowserActivity$$ViewBinder binder;
    final SignPicBrowserActivity activity;

    SignPicBrowserCancelClickListener(SignPicBrowserActivity$$ViewBinder binder, SignPicBrowserActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
