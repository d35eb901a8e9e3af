/*
 * Lets a dialog button close through the dialog's own default dismissal while running no code of
 * its own.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

/**
 * 主界面弹窗按钮监听
 */
class MainDialogNoopListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;

    MainDialogNoopListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 无实际动作
    }
}
