/*
 * Shows one notice passed in by the caller: its title, content and formatted time, under a fixed
 * localized header. onCreate sets the layout, binds the views and then fills them, so every view
 * field is usable once binding is done. The back button finishes the activity, and no other click
 * is handled.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.tms.util.DateUtil;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.ReadMessage;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_message_time)
    TextView tv_message_time;
    @Bind(R.id.tv_message_content)
    TextView tv_message_content;
    @Bind(R.id.tv_message_title)
    TextView tv_message_title;

    /**
     * Holds the notice read from the intent; it stays null when the caller sent no "NoticeDetail"
     * extra.
     */
    ReadMessage message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail);
        ButterKnife.bind(this);
        // The shared header's right-hand text is not used on this screen.
        tv_right.setVisibility(View.GONE);
        tv_title.setText(LocaleUtil.getString2(context,R.string.NoticeDetailActivity_a));

        img_bank.setOnClickListener(this);

        // The extra must be a ReadMessage; any other Serializable under this key makes the cast
        // throw.
        message = (ReadMessage) getIntent().getSerializableExtra("NoticeDetail");
        // Without a message the three text views keep their layout defaults.
        if(message!=null) {
            // Concatenating with the empty string turns the add time into the String that
            // formatTimestamp takes.
            tv_message_time.setText(DateUtil.formatTimestamp(""+message.getAddtime()));
            tv_message_content.setText(""+message.getContent());
            tv_message_title.setText(""+message.getTitle());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_bank:
                this.finish();
                break;
            default:
                break;
        }
    }
}
