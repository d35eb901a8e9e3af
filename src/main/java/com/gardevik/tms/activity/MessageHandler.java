package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

    final  MessageActivity activity;

    MessageHandler(MessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 成功刷新
                activity.listview.refreshComplete();
                break;
            case 2:// 刷新失败
                activity.listview.refreshFailed();
                break;

        }
    }

}
