/*
 * Handles an image upload for ShippointDetailActivity: it shows an uncancelable loading indicator,
 * reports network failures through onNetworkError, and toasts either an upload-success message or
 * the server's errorinfo.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ShippointImageUploadHandler extends AsyncHttpResponseHandler
{
  final ShippointDetailActivity shippointActivity;
  final File file;

  ShippointImageUploadHandler(ShippointDetailActivity shippointActivity, File file)
  {
    this.shippointActivity = shippointActivity;
    this.file = file;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    this.shippointActivity.onNetworkError(statusCode, error);
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
    this.shippointActivity.hideLoading();
    // Deleting here instead of in onSuccess removes the given file after a failed upload too.
    this.shippointActivity.deleteCompressedCopy(this.file);
  }

  @Override
  public void onStart()
  {
    this.shippointActivity.showLoadingUncancelable();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    try
    {
      JSONObject json = new JSONObject(new String(responseBody));
      Log.e("json", json.toString() + "--");
      // success must be the string true; a missing field counts as failure, and the toast then
      // shows errorinfo, which may be empty.
      ToastUtil.showLongToast(json.optString("success").equals("true") ? "图片上传成功"
          : json.optString("errorinfo"));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
