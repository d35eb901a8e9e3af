/*
 * Dialog button listener that ends the whole app through AppManager. AppManager finishes every
 * tracked activity and then kills the process.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

import com.gardevik.tms.app.AppManager;

/**
 * 退出对话框"确认退出"按钮：关闭所有页面，退出物流宝
 */
class MainExitConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;

    MainExitConfirmListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppManager.getInstance().exit(mainActivity.getApplicationContext());
    }
}
