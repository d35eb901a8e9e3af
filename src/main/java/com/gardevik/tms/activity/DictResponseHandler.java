/*
 * Handles the dictionary reply for LoginActivity: an uncancelable loading indicator shows while
 * the request runs, and network failures go to onNetworkError. A successful reply's obj array is
 * scanned for six known dict_name values, and each value is stored in MyApplication.sharedPrefs
 * under house_a to house_f. A reply without success set to true shows its errorinfo instead.
 */
package com.gardevik.tms.activity;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.app.MyApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DictResponseHandler extends AsyncHttpResponseHandler
{
  final LoginActivity loginActivity;

  DictResponseHandler(LoginActivity loginActivity)
  {
    this.loginActivity = loginActivity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    this.loginActivity.onNetworkError(statusCode, error);
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
    // onFinish follows both success and failure, so the indicator from onStart is removed after
    // either outcome.
    this.loginActivity.hideLoading();
  }

  @Override
  public void onStart()
  {
    super.onStart();
    this.loginActivity.showLoadingUncancelable();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    try
    {
      JSONObject json = new JSONObject(new String(responseBody));
      // optString gives an empty string when success is absent, which leads to the else branch and
      // a toast of errorinfo.
      if (json.optString("success").equals("true"))
      {
        // A JSON null obj is skipped; a missing obj makes get throw, and the catch below only logs
        // it.
        if (!json.get("obj").toString().equals("null"))
        {
          JSONArray dictArray = json.getJSONArray("obj");
          // Store the server-side settings under fixed preference keys
          for (int i = 0; i < dictArray.length(); i++)
          {
            JSONObject dict = dictArray.getJSONObject(i);
            // Entries lacking either field, or whose name matches none below, are skipped; the
            // pairing of names to keys is fixed.
            if ((dict.has("dict_name")) && (dict.has("dict_value")))
            {
              if (dict.optString("dict_name").equals("提醒扫描仓库二维码"))
                MyApplication.sharedPrefs.putString("house_a", dict.optString("dict_value"));
              if (dict.optString("dict_name").equals("禁用扫描仓库二维码"))
                MyApplication.sharedPrefs.putString("house_b", dict.optString("dict_value"));
              if (dict.optString("dict_name").equals("自动离场距离"))
                MyApplication.sharedPrefs.putString("house_c", dict.optString("dict_value"));
              if (dict.optString("dict_name").equals("限制签到完成装载时间"))
                MyApplication.sharedPrefs.putString("house_d", dict.optString("dict_value"));
              if (dict.optString("dict_name").equals("配送点签到半径"))
                MyApplication.sharedPrefs.putString("house_e", dict.optString("dict_value"));
              if (dict.optString("dict_name").equals("仓库自动签到半径"))
                MyApplication.sharedPrefs.putString("house_f", dict.optString("dict_value"));
            }
          }
        }
      }
      else
      {
        ToastUtil.showLongToast(json.optString("errorinfo"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
