/*
 * Shows the current user's messages in a list that supports pull-to-refresh and load-more.
 * onCreate binds views, puts an adapter over the shared messages list, wires the list listeners
 * and requests page 1. The refresh, load-more and item-click listeners call back into
 * loadMessages, markRead and the page field. Server replies go to MessageListHandler and
 * MessageDetailHandler, which receive this activity.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;

import com.gardevik.tms.adapter.UserMessageAdapter;
import app.net.HttpRequests;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.UserMessage;
import com.gardevik.tms.weight.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Bind(R.id.listview2)
    CustomListView listview;
    @Bind(R.id.layout_no)
    View layout_no;
    /**
     * Page last requested; it starts at 1 and refresh sets it back to 1.
     */
    int page = 1;
    /**
     * The adapter holds this same list instance, so changes must be made to this list, not by
     * assigning a new one.
     */
    List<UserMessage> messages = new ArrayList<>();
    UserMessageAdapter messageAdapter;
    private User user;

    /**
     * Posts the message id to the read endpoint. The reply handler gets both this activity and the
     * message.
     */
    void markRead(UserMessage message) {
        RequestParams params = new RequestParams();
        user = MyApplication.getCurrentUser();
        params.put("id", message.getId());
        HttpRequests.postWithLocation("/usermessage/read?", params, new MessageDetailHandler(this, message));
    }


    /**
     * Sends the page number as "start" with a fixed limit of 10 and the current user's id. The
     * handler receives the page along with the reply.
     */
    final void loadMessages(int page) {
        user = MyApplication.getCurrentUser();
        RequestParams params = new RequestParams();
        params.add("start", page + "");
        params.add("limit", "10");
        params.put("userid", user.getId());
        HttpRequests.postWithLocation("usermessage/getAll?", params, new MessageListHandler(this, page));
    }

    private void initListView() {
        // Both refresh and load-more are enabled. The listener fields are created at construction,
        // so they already exist when onCreate calls this.
        listview.setCanRefresh(true);
        listview.setCanLoadMore(true);
        listview.setOnRefreshListener(refreshListener);
        listview.setOnLoadListener(loadListener);
        listview.setOnItemClickListener(itemClickListener);
    }

    Handler handler = new MessageHandler(this);
    CustomListView.OnRefreshListener refreshListener = new MessageRefreshListener(this);
    CustomListView.OnLoadListener loadListener = new MessageLoadMoreListener(this);
    AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bank:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        tv_right.setVisibility(View.GONE);
        layout_no.setVisibility(View.GONE);
        tv_title.setText(LocaleUtil.getString2(context, R.string.MessageActivity_a));
        img_bank.setOnClickListener(this);
        messageAdapter = new UserMessageAdapter(this, messages);
        listview.setAdapter(messageAdapter);
        initListView();
        // The first request uses page 1.
        loadMessages(page);
    }
}
