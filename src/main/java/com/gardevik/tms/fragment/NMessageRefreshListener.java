package com.gardevik.tms.fragment;

import com.gardevik.tms.weight.CustomListView;

/**
 * Resets page to 1, requests it, and sends what 2 to end the refresh indicator right after calling
 * loadPage.
 */
class NMessageRefreshListener implements CustomListView.OnRefreshListener {
    final NMessageFragment fragment;
    NMessageRefreshListener(NMessageFragment outer) {
         fragment=outer;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.loadPage(fragment.page);
        fragment.handler.sendEmptyMessage(2);
    }
}
