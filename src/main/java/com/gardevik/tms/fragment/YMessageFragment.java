/*
 * Fragment that shows notice history in a pull-to-refresh list backed by the messages list.
 * createView inflates the layout and binds the views; initData attaches a MessageListAdapter and
 * wires the refresh, load-more and item-click listeners. Each onResume reloads page 1.
 * loadMessages posts the page request with the current user's id, the reply goes to
 * ReadMessageResponseHandler, and MessageListHandler ends the list gestures.
 */
package com.gardevik.tms.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import app.base.BaseFragment;
import app.dispatch.MessageListAdapter;
import app.net.HttpRequests;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.ReadMessage;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.weight.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class YMessageFragment extends BaseFragment {
    @Bind({R.id.clv_listview})
    CustomListView clv_listview;
    @Bind({R.id.layout_no})
    View layout_no;

    private User user;
    /**
     * Current page: refresh and resume reset it to 1, and load-more increments it.
     */
    int page = 1;
    /**
     * The list handed to the adapter in initData, holding the loaded rows.
     */
    List<ReadMessage> messages = new ArrayList();
    MessageListAdapter adapter;
    CustomListView.OnRefreshListener refreshListener = new YMessageRefreshListener(this);
    CustomListView.OnLoadListener loadMoreListener = new YMessageLoadMoreListener(this);
    AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);
    Handler handler = new MessageListHandler(this);

    void loadMessages(int pageNo) {
        RequestParams params = new RequestParams();
        params.add("page", pageNo + "");
        // Page size is fixed at 10 rows.
        params.add("rows", "10");
        // The user is read again on each call, and it must not be null because getId is called on
        // it.
        this.user = MyApplication.getCurrentUser();
        params.put("user_id", this.user.getId());
        HttpRequests.postWithAuth("noticeHistory/list?", params, new ReadMessageResponseHandler(this, pageNo));
    }

    private void initListView() {
        this.clv_listview.setCanRefresh(true);
        // Load-more starts disabled while refresh is enabled, and both listeners are registered
        // regardless.
        this.clv_listview.setCanLoadMore(false);
        this.clv_listview.setOnRefreshListener(this.refreshListener);
        this.clv_listview.setOnLoadListener(this.loadMoreListener);
        this.clv_listview.setOnItemClickListener(this.itemClickListener);
    }

    public static YMessageFragment newInstance() {
        YMessageFragment fragment = new YMessageFragment();
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_y_n_message, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void initData() {
        // Relies on clv_listview having already been bound in createView.
        this.adapter = new MessageListAdapter(this.messages, null, getActivity(), 1);
        this.clv_listview.setAdapter(this.adapter);
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so rows already loaded are replaced, not repeated.
        this.page = 1;
        loadMessages(this.page);
    }
}
