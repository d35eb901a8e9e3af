/*
 * Shows the current user's notices as a paged list. Each onResume resets page to 1 and calls
 * loadPage, which posts notice/list with the page, a fixed row count of 10 and the user id; the
 * reply goes to a MessageListResponseHandler given both this fragment and that page number. The
 * list view starts with pull-to-refresh on and load-more off, and its refresh, load and item-click
 * listeners, like handler, are separate classes built with this fragment. loadMessageDetail posts
 * notice/get for one message and the user id.
 */
package com.gardevik.tms.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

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

import app.base.BaseFragment;
import app.dispatch.MessageListAdapter;
import app.net.HttpRequests;

public class NMessageFragment extends BaseFragment{

	/**
	 * One-based page number sent to notice/list. onResume starts again from page 1.
	 */
	int page = 1;
	MessageListAdapter adapter;
	/**
	 * The same list instance is handed to the adapter in initData.
	 */
	List<ReadMessage> messages = new ArrayList<ReadMessage>();
	@Bind(R.id.clv_listview) CustomListView clv_listview;
	@Bind(R.id.layout_no) View layout_no;
	private User user;

	public static NMessageFragment newInstance() {
		NMessageFragment listFragment = new NMessageFragment();
		return listFragment;
	}

	CustomListView.OnRefreshListener refreshListener = new NMessageRefreshListener(this);

	CustomListView.OnLoadListener loadListener = new NMessageLoadMoreListener(this);
	
	/**
	 * Reads the current user afresh on every call, so a null user makes user.getId() throw before
	 * any request is sent.
	 */
	void loadPage(int p) {
		RequestParams params = new RequestParams();
		params.add("page", p+"");
		params.add("rows", "10");
		user = MyApplication.getCurrentUser();
		params.put("user_id", user.getId());
		HttpRequests.postWithAuth("notice/list?", params, new MessageListResponseHandler(this,p));
	}
	
	Handler handler = new MessageListRefreshHandler(this);

	void loadMessageDetail(ReadMessage msg) {
		RequestParams params = new RequestParams();
		user = MyApplication.getCurrentUser();
		params.put("id", msg.getId());
		params.put("user_id", user.getId());
		HttpRequests.postWithAuth("notice/get?", params, new SimpleJsonResponseHandler(this));
	}
	
	AdapterView.OnItemClickListener itemClickListener = new NMessageItemClickListener(this);

	private void initListView() {
		clv_listview.setCanRefresh(true);
		clv_listview.setCanLoadMore(false);
		clv_listview.setOnRefreshListener(refreshListener);
		clv_listview.setOnLoadListener(loadListener);
		clv_listview.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_y_n_message, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void initData() {
		adapter = new MessageListAdapter(null, messages, getActivity(), 0);
		clv_listview.setAdapter(adapter);
		initListView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the fragment always starts over at page 1: after the list has reached
		// page 3, the next resume requests page 1 again.
		page = 1;
		loadPage(page);
	}

}
