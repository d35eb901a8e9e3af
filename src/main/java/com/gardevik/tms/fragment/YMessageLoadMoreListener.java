/*
 * Load-more callback for YMessageFragment: increments its page, requests that page and sends
 * message 1 to its handler.
 */
package com.gardevik.tms.fragment;

import com.gardevik.tms.weight.CustomListView;

class YMessageLoadMoreListener implements CustomListView.OnLoadListener {
    final YMessageFragment fragment;

    YMessageLoadMoreListener(YMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        this.fragment.page++;
        this.fragment.loadMessages(this.fragment.page);
        this.fragment.handler.sendEmptyMessage(1);
    }
}
