/*
 * Handles the reply to NormalDeliveryActivity's sign submission and, on success, starts the photo
 * uploads that PicUploadResponseHandler carries on. A false success flag, an unparsable body and a
 * network failure all resubmit through submitSign while pendingCount is below 2, raising it each
 * time. Starting from 0, that allows at most three submissions, after which the submit-failure
 * dialog appears. Each step is written to the error log, and a loading dialog covers each request.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import app.tms.util.ErrorLogWriter;
import app.tms.util.LocaleUtil;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SubmitResponseHandler extends AsyncHttpResponseHandler {
    final NormalDeliveryActivity activity;

    SubmitResponseHandler(NormalDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject json = new JSONObject(new String(responseBody));
            ErrorLogWriter.appendErrorLog(activity, "结果：" + json.toString());
            String success = json.optString("success");
            if ("true".equals(success)) {
                Log.e("NormalDeliveryActivity", Thread.currentThread().getName());
                ToastUtil.showToast(activity, LocaleUtil.getString2(activity.context, R.string.DeliveryActivity_b));
                ErrorLogWriter.appendErrorLog(activity, "pic upload start:开始上传图片");
                // uploadIndex and failedPaths are reset before uploadNext, so
                // PicUploadResponseHandler's end-of-run check counts only this run's photos.
                activity.uploadIndex = 0;
                activity.failedPaths.clear();
                activity.uploadNext();
            } else {
                // pendingCount lives on the activity and is only raised here, so the retry budget
                // spans the whole submission, not one request.
                if (activity.pendingCount < 2) {
                    activity.pendingCount++;
                    ErrorLogWriter.appendErrorLog(activity, "提交失败，重复提交" + activity.pendingCount);
                    activity.submitSign();
                } else {
                    String errorInfo = json.optString("errorinfo");
                    ToastUtil.showToast(activity, errorInfo);
                    // The submit-failure reason does not match the picture-upload text, so neither
                    // FailureDismissListener nor UploadResultTask finishes the activity
                    // afterwards.
                    activity.showErrorLogDialog("提交失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorLogWriter.appendErrorLog(activity, "结果发生异常:" + e.getMessage());
            if (activity.pendingCount < 2) {
                activity.pendingCount++;
                ErrorLogWriter.appendErrorLog(activity, "json异常，重复提交" + activity.pendingCount);
                activity.submitSign();
            } else {
                ToastUtil.showToast(activity, "JSON异常");
                activity.showErrorLogDialog("提交失败");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("NormalDeliveryActivity", ".onFailure.");
        ErrorLogWriter.appendErrorLog(activity, "state commit failure:" + error.getMessage());
        if (activity.pendingCount < 2) {
            activity.pendingCount++;
            ErrorLogWriter.appendErrorLog(activity, "网络异常，重复提交" + activity.pendingCount);
            activity.submitSign();
        } else {
            // A final network failure shows no errorinfo toast; it shows the dialog and then calls
            // onNetworkError.
            activity.showErrorLogDialog("提交失败");
            activity.onNetworkError(statusCode, error);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
        ErrorLogWriter.appendErrorLog(activity, "处理完成");
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading("处理中...");
    }
}
