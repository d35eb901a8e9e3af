/*
 * A menu screen with two entries: one opens MessageActivity and the other opens
 * MessageNewActivity. The back button finishes it. Every click goes to one onClick, which
 * dispatches on the view id, and the right-hand title text is hidden.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;

/**
 * 消息通知活动
 */
public class MAndNActivity extends BaseActivity implements View.OnClickListener {
    //消息通知布局
    @Bind(R.id.lly_notification)
    View lly_notification;
    //消息布局
    @Bind(R.id.rl_message)
    View rl_message;

    //标题
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.img_bank)
    ImageButton img_bank;

    /**
     * The activity itself is the only listener for the back button and both rows, so onClick must
     * handle each of these ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mand_n);
        ButterKnife.bind(this);

        this.tv_title.setText(LocaleUtil.getString2(context, R.string.MAndNActivity_a));
        this.tv_right.setVisibility(View.GONE);

        this.lly_notification.setOnClickListener(this);
        this.rl_message.setOnClickListener(this);
        img_bank.setOnClickListener(this);

    }

    /**
     * The message entries start a new screen on top and leave this one in the back stack. Only the
     * back button finishes it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case  R.id.img_bank :
                finish();
              break;

            //消息通知
            case R.id.lly_notification:

                this.startActivity(new Intent(MAndNActivity.this, MessageActivity.class));

                break;

            //消息
            case R.id.rl_message:
                this.startActivity(new Intent(MAndNActivity.this, MessageNewActivity.class));

                break;

        }

    }
}
