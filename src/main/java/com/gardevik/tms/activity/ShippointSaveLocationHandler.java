/*
 * Response handler for ShippointDetailActivity's save-location request. onStart puts up a loader
 * the user cannot dismiss. onFinish, which the HTTP library calls after both success and failure,
 * takes it down again. Non-2xx replies and requests without a response go to the activity's
 * onNetworkError.
 */
package com.gardevik.tms.activity;

import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After the reply to saving the location, a success shows activity.photoFile in a dialog, and a
 * failure shows the server's errorinfo.
 */
class ShippointSaveLocationHandler extends AsyncHttpResponseHandler {
    final ShippointDetailActivity activity;

    ShippointSaveLocationHandler(ShippointDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // The body is decoded with the platform default charset. A reply that is not a JSON
            // object throws JSONException, which is only logged, so the user sees no message.
            JSONObject json = new JSONObject(new String(responseBody));
            Log.e("json---", json.toString() + "--");
            // optBoolean accepts true or "true". A missing key counts as failure.
            if (json.optBoolean("success")) {
                // The authority must match a FileProvider declared as
                // "<package>.fileprovider_local", and photoFile must be set and lie under its
                // paths. Otherwise getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(activity, activity.context.getPackageName() + ".fileprovider_local", activity.photoFile);
                activity.showPhotoDialog(1026, uri);
            } else {
                // optString gives an empty string when errorinfo is absent, so the toast can be
                // blank.
                ToastUtil.showShortToast(json.optString("errorinfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.onNetworkError(statusCode, error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
    }
}
