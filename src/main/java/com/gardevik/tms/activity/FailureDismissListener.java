/*
 * Dialog button listener that finishes NormalDeliveryActivity only when its reason equals the
 * picture-upload failure text used by PicUploadResponseHandler. Any other reason, such as
 * SubmitResponseHandler's submit failure, leaves the activity open.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class FailureDismissListener implements DialogInterface.OnClickListener {
    final NormalDeliveryActivity activity;
    final String reason;

    FailureDismissListener(NormalDeliveryActivity activity, String reason) {
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ("图片上传失败".equals(reason)) {
            activity.finish();
        }
    }
}
