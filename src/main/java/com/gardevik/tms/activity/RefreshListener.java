/*
 * On pull-to-refresh, resets SingleActivity to page 1 and loads it. It then sends message 2, which
 * ListRefreshHandler treats as refresh complete.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.weight.CustomListView;

class RefreshListener implements CustomListView.OnRefreshListener {

    final SingleActivity activity;

    RefreshListener(SingleActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onRefresh() {
        //重新刷新数据列表
        activity.page = 1;
        activity.loadPage(activity.page);
        activity.handler.sendEmptyMessage(2);
    }
}
