/*
 * Web page screen: the title comes from the intent, the right-hand title action is hidden, and the
 * back image closes the screen.
 */
package com.gardevik.tms.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.base.BaseActivity;

import com.gardevik.tms.R;

/**
 * Shows a public web page (user agreement / privacy policy) from LoginActivity: the intent's data
 * is the address to load and the extra "title" the title.
 */
public class PublicWebView extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_web_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        // WebViewCloseListener is given this activity and is attached to the back image.
        findViewById(R.id.img_bank).setOnClickListener(new WebViewCloseListener(this));
        webView = (WebView) findViewById(R.id.web_view);
        // Links stay inside this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        Uri uri = getIntent().getData();
        // Without a data Uri nothing is loaded and the WebView stays blank.
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }
    }
}
