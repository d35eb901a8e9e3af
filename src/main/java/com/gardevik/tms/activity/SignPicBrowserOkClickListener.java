/*
 * Debounced listener feeding SignPicBrowserActivity.onViewClicked. Because the base class blocks
 * through one static flag, a click here also briefly blocks SignPicBrowserCancelClickListener.
 */
package com.gardevik.tms.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * DebouncingOnClickListener suppresses rapid repeat clicks. Each accepted click goes to
 * onViewClicked with its view.
 */
class SignPicBrowserOkClickListener extends DebouncingOnClickListener {
    final SignPicBrowserActivity$$ViewBinder binder;
    final SignPicBrowserActivity activity;

    SignPicBrowserOkClickListener(SignPicBrowserActivity$$ViewBinder binder, SignPicBrowserActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
