/*
 * Handles the reply to a SetActivity request with an uncancelable loading indicator, and calls
 * exitApp after a failure and after any success reply, so the app exits whatever the server
 * answers.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SetActivityResponseHandler extends AsyncHttpResponseHandler
{
  final SetActivity setActivity;

  SetActivityResponseHandler(SetActivity setActivity)
  {
    this.setActivity = setActivity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    this.setActivity.exitApp();
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
    this.setActivity.hideLoading();
  }

  @Override
  public void onStart()
  {
    this.setActivity.showLoadingUncancelable();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    try
    {
      JSONObject json = new JSONObject(new String(responseBody));
      Log.e("json", json.toString() + "--");
      // When breturn is not true, errorinfo is toasted first; a reply that is not valid JSON is
      // only logged before exiting.
      if (!json.optString("breturn").equals("true"))
        ToastUtil.showLongToast(json.optString("errorinfo"));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    this.setActivity.exitApp();
  }
}
