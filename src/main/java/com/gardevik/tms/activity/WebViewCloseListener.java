/*
 * Click listener that finishes the web view activity it holds, closing that screen on a click.
 */
package com.gardevik.tms.activity;

import android.view.View;

final class WebViewCloseListener implements View.OnClickListener {

    final PublicWebView activity;

    WebViewCloseListener(PublicWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        this.activity.finish();
    }
}
