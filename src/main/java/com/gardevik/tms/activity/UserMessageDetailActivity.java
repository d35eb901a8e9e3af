/*
 * Shows one notice passed in by the launching intent. onCreate inflates the layout, lets
 * ButterKnife fill the annotated view fields, hides the right-hand title text and sets the screen
 * title. It then reads the notice from the "usermessage" extra into the time, content and title
 * views. The back button opens the message list and closes this screen.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.tms.util.DateUtil;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.UserMessage;

/**
 * 通知详情
 *
 */
public class UserMessageDetailActivity extends BaseActivity implements OnClickListener {

    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.img_bank)
    ImageButton img_bank;

    /**
     * 通知对象
     */
    UserMessage message;

    @Bind(R.id.tv_message_title)
    TextView tv_message_title;
    @Bind(R.id.tv_message_content)
    TextView tv_message_content;
    @Bind(R.id.tv_message_time)
    TextView tv_message_time;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_bank) {
            startActivity(new Intent(UserMessageDetailActivity.this, MessageActivity.class));
            // finish removes this screen from the back stack, so pressing back in the message list
            // does not return here.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail);
        ButterKnife.bind(this);
        tv_right.setVisibility(View.GONE);
        tv_title.setText(LocaleUtil.getString2(context, R.string.UserMessageDetailActivity_a));
        img_bank.setOnClickListener(this);
        message = (UserMessage) getIntent().getSerializableExtra(
                "usermessage");
        // Without the extra, the three text views keep whatever the layout defines; the time text
        // comes from formatTimestamp applied to getAddtime.
        if (message != null) {
            tv_message_time.setText(DateUtil.formatTimestamp(message.getAddtime()));
            tv_message_content.setText(message.getContemt());
            tv_message_title.setText(message.getTitle());
        }
    }
}
