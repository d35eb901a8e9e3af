/*
 * Handles the update dialog's download button: when external storage is mounted, it passes the URL
 * in loginActivity.updateInfo to downloadApk; otherwise it shows a toast.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

/**
 * 版本更新提示对话框下载按钮监听
 */
class LoginDownloadListener implements DialogInterface.OnClickListener {

    final LoginActivity loginActivity;

    LoginDownloadListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 检查SD卡是否存在
        String status = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED, including read-only, counts as unavailable.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // 下载apk
            loginActivity.downloadApk(loginActivity.updateInfo.getUrl());
        } else {
            Toast.makeText(loginActivity, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }
}
