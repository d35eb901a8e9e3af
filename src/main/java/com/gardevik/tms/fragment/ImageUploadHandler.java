/*
 * Reports the outcome of an image upload made for a WarehouseFragment. onStart shows a loading
 * view that cannot be cancelled, and onFinish hides it and deletes the compressed copy of the file
 * when the request ends. On success the body is read as JSON, and a "success" value of "true"
 * toasts success and reloads page 1 of the warehouses.
 */
package com.gardevik.tms.fragment;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadHandler extends AsyncHttpResponseHandler {
    /**
     * Owner fragment; it supplies the activity for the loading and error views and the reload
     * call.
     */
    final WarehouseFragment fragment;
    final File file;

    ImageUploadHandler(WarehouseFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
        fragment.activity.onNetworkError(statusCode, throwable);
    }

    @Override
    public void onFinish() {
        fragment.activity.hideLoading();
        fragment.deleteCompressedCopy(file);
        super.onFinish();
    }

    @Override
    public void onStart() {
        fragment.activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
        try {
            JSONObject json = new JSONObject(new String(responseBody));
            Log.e("json", (new StringBuilder()).append(json.toString()).append("--").toString());
            // optString gives an empty string for a missing key, so a reply without "success"
            // takes the error toast.
            if (json.optString("success").equals("true"))
            {
                ToastUtil.showShortToast("图片上传成功");
                fragment.loadWarehouses(1, "");
                return;
            } else
            {
                ToastUtil.showShortToast(json.optString("errorinfo"));
                return;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
