/*
 * Load-more listener for SingleActivity's list. It increases the page counter before loadPage, so
 * the next page is fetched, then posts what 1 to the handler.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.weight.CustomListView;

class SingleActivityLoadMoreListener implements CustomListView.OnLoadMoreListener {
    final SingleActivity activity;

    SingleActivityLoadMoreListener(SingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        //加载数据列表
        activity.page++;
        activity.loadPage(activity.page);
        activity.handler.sendEmptyMessage(1);
    }
}
