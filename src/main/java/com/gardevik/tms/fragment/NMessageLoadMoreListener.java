package com.gardevik.tms.fragment;

import com.gardevik.tms.weight.CustomListView;

/**
 * Advances page by one, requests it, and sends what 1 to end the load-more indicator right after
 * calling loadPage.
 */
class NMessageLoadMoreListener implements CustomListView.OnLoadMoreListener {
    final NMessageFragment fragment;
    NMessageLoadMoreListener(NMessageFragment outer){
        fragment=outer;
    }

    @Override
    public void onLoadMore() {
        fragment.page++;
        fragment.loadPage(fragment.page);
        fragment.handler.sendEmptyMessage(1);
    }
}
