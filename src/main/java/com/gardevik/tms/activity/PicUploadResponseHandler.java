/*
 * Handles the reply for one photo upload in NormalDeliveryActivity's sequential run, which
 * SubmitResponseHandler starts through uploadNext. Every outcome is written to the error log with
 * the photo's path and attempt count. A failed or unreadable reply, or a network failure, retries
 * the same path with count plus one until count reaches 2; the path then goes to
 * onPicUploadFailed. A successful reply either starts the next photo or, once none is left, ends
 * the run.
 */
package com.gardevik.tms.activity;

import app.tms.util.ErrorLogWriter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PicUploadResponseHandler extends AsyncHttpResponseHandler {
    final NormalDeliveryActivity activity;
    final String path;
    /**
     * Attempt number for this path; starting from 0, a path gets three tries: 0, 1 and 2.
     */
    final int count;

    PicUploadResponseHandler(NormalDeliveryActivity activity, String path, int count) {
        this.activity = activity;
        this.path = path;
        this.count = count;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject json = new JSONObject(new String(responseBody));
            ErrorLogWriter.appendErrorLog(activity, "pic upload---path:" + path + ",count:" + count + ",result:" + json.toString());
            String success = json.optString("success");
            if ("true".equals(success)) {
                // uploadIndex at or past the size of picPaths means no photo is left to start, so
                // this reply closes the run.
                if (activity.uploadIndex >= activity.picPaths.size()) {
                    if (activity.failedPaths.size() == 0) {
                        // With no failed paths, category "1" just closes the screen, and any other
                        // category calls requestStatistics instead.
                        if ("1".equals(activity.category)) {
                            activity.finish();
                        } else {
                            activity.requestStatistics();
                        }
                    } else {
                        // If some photos failed, their paths are submitted as a list and the
                        // temporary pictures are cleared. The picture-upload failure dialog then
                        // appears, and its reason later makes FailureDismissListener or
                        // UploadResultTask finish the activity.
                        activity.submitPicList(activity.failedPaths);
                        activity.clearTempPics();
                        activity.showErrorLogDialog("图片上传失败");
                    }
                } else {
                    activity.uploadNext();
                }
            } else {
                if (count < 2) {
                    activity.uploadPicture(path, count + 1);
                } else {
                    activity.onPicUploadFailed(path);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorLogWriter.appendErrorLog(activity, "pic upload---path:" + path + ",count:" + count + ",json exception:" + e.getMessage());
            if (count < 2) {
                activity.uploadPicture(path, count + 1);
            } else {
                activity.onPicUploadFailed(path);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ErrorLogWriter.appendErrorLog(activity, "pic upload---path:" + path + ",count:" + count + ",network failure:" + error.getMessage());
        if (count < 2) {
            activity.uploadPicture(path, count + 1);
        } else {
            activity.onPicUploadFailed(path);
            // Only the last failed attempt also reports the network error; earlier attempts retry
            // with just a log entry.
            activity.onNetworkError(statusCode, error);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each attempt, retries included, shows and hides its own loading dialog.
        activity.showLoading("处理中...");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
        // The end of every attempt is logged, so one path can leave up to three such entries.
        ErrorLogWriter.appendErrorLog(activity, "pic upload---path:" + path + ",count:" + count + ",处理完成");
    }
}
