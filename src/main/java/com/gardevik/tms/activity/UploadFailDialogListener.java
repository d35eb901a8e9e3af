/*
 * Dialog button handler for the shippoint verification screen. It closes the activity only when
 * the carried string equals the fixed upload-failure message; any other value leaves the screen
 * open.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class UploadFailDialogListener implements DialogInterface.OnClickListener {

    final VerifyShippointActivity activity;
    final String path;

    UploadFailDialogListener(VerifyShippointActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ("图片上传失败".equals(path)) {
            activity.finish();
        }
    }
}
