/*
 * Upload callback for one picture of VerifyShippointActivity's batch. The activity's uploadIndex,
 * picPaths and failedPaths hold the batch state. This handler reads them to decide whether to move
 * on with uploadNext or close the batch. Every outcome, retries included, is appended to the error
 * log with the path and attempt number, so one picture can leave up to three entries.
 */
package com.gardevik.tms.activity;

import com.bigkoo.alertview.AlertView;
import com.gardevik.tms.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import app.tms.util.ErrorLogWriter;
import app.tms.util.LocaleUtil;

/**
 * Handles one upload attempt for one image. Each failure re-uploads the same path with retryCount
 * plus one until retryCount reaches 2. Starting at 0, that gives three attempts (0, 1, 2) before
 * the path is recorded as failed.
 */
class VerifyShippointPicUploadHandler extends AsyncHttpResponseHandler {

    /**
     * Zero-based attempt number: 0 on the first upload, 2 on the last allowed one.
     */
    final int retryCount;
    final String path;
    final VerifyShippointActivity activity;

    VerifyShippointPicUploadHandler(VerifyShippointActivity activity, String path, int retryCount) {
        this.activity = activity;
        this.path = path;
        this.retryCount = retryCount;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        // Logged before the retry decision, so each failed attempt leaves its own line.
        ErrorLogWriter.appendErrorLog(activity, "pic upload---path:" + path + ",count:" + retryCount + ",network failure:" + error.getMessage());
        // Network failures on attempts 0 and 1 retry. Only the last failure records the path and
        // reports the network error.
        if (retryCount < 2) {
            activity.uploadImage(path, retryCount+1);
        } else {
            activity.onUploadFailed(path);
            activity.onNetworkError(statusCode, error);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs once per attempt, retries included, after that attempt's success or failure
        // callback.
        activity.hideLoading();
        ErrorLogWriter.appendErrorLog(activity, "pic upload---path:" + path + ",count:" + retryCount + "," + "处理完成");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every attempt shows the loading view on start, and onFinish hides it again after success
        // or failure.
        activity.showLoading("处理中...");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            // The body is decoded with the platform charset. getBoolean below throws JSONException
            // when "success" is missing or is neither a boolean nor "true"/"false", which sends
            // the reply to the retry branch at the bottom.
            JSONObject jo = new JSONObject(new String(bytes));

            ErrorLogWriter.appendErrorLog(activity, "pic upload---path:" + path + ",count:" + retryCount + ",result:" + jo.toString());

            // A success only ends the batch once uploadIndex has passed the last path. Before that
            // it starts the next image.
            if (jo.getBoolean("success")) {
                // With three paths, a success seen while uploadIndex is 3 or more closes the
                // batch. At 1 or 2, uploadNext is called instead.
                if (activity.uploadIndex >= activity.picPaths.size()) {
                    // One or more failed paths turn the final step into an error dialog instead of
                    // the success alert.
                    if (activity.failedPaths.size() == 0) {
                        // The dialog's title is localised through LocaleUtil, and its single
                        // confirm button reports to VerifyShippointAlertListener.
                        new AlertView(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_e), "提交成功", null, new String[]{"确定"}, null,
                                activity.context, AlertView.Style.Alert, new VerifyShippointAlertListener(this)).show();
                    } else {
                        // Only a success that closes the batch reaches this summary. When the last
                        // picture's own attempts run out, onUploadFailed is called instead, and
                        // this handler does not run this step.
                        activity.buildPathList(activity.failedPaths);
                        activity.deleteTempFiles();
                        activity.showErrorDialog("图片上传失败");
                    }
                } else {
                    // This handler does not change uploadIndex itself. Choosing and advancing the
                    // next path is left to uploadNext.
                    activity.uploadNext();
                }
            } else {
                // A reply with success false gets the same retry limit as a network failure,
                // without the network error report.
                if (retryCount < 2) {
                    activity.uploadImage(path, retryCount+1);
                } else {
                    activity.onUploadFailed(path);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorLogWriter.appendErrorLog(activity, "pic upload---path:" + path + ",count:" + retryCount + ",json exception:" + e.getMessage());
            // Unparseable JSON is retried under the same limit as a false success.
            if (retryCount < 2) {
                activity.uploadImage(path, retryCount+1);
            } else {
                activity.onUploadFailed(path);
            }
        }
    }
}
