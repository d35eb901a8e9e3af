/*
 * Pull-to-refresh callback for YMessageFragment: resets its page to 1, requests it and sends
 * message 2 to its handler.
 */
package com.gardevik.tms.fragment;

import com.gardevik.tms.weight.CustomListView;

class YMessageRefreshListener implements CustomListView.OnRefreshListener {
    final YMessageFragment fragment;

    YMessageRefreshListener(YMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.page = 1;
        this.fragment.loadMessages(this.fragment.page);
        this.fragment.handler.sendEmptyMessage(2);
    }
}
