/*
 * Handles the login reply for LoginActivity: it shows an uncancelable loading indicator while the
 * request runs and sends failures to onNetworkError. When breturn is true it builds a User from
 * obj and passes it, with the activity's password field, to onLoginSuccess; otherwise it toasts
 * errorinfo.
 */
package com.gardevik.tms.activity;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends AsyncHttpResponseHandler
{
  final LoginActivity loginActivity;

  LoginResponseHandler(LoginActivity loginActivity)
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
      if (json.optString("breturn").equals("true"))
      {
        // getJSONObject throws if obj is missing or not an object; the catch only prints the
        // trace, so onLoginSuccess is not called and no message appears.
        JSONObject userJson = json.getJSONObject("obj");
        // The new User replaces the activity's previous one, and only fields present in the reply
        // are set; ext_plate fills the car id.
        this.loginActivity.user = new User();
        if (userJson.has("id"))
          this.loginActivity.user.setId(userJson.optString("id"));
        if (userJson.has("phone"))
          this.loginActivity.user.setPhone(userJson.optString("phone"));
        if (userJson.has("name"))
          this.loginActivity.user.setName(userJson.optString("name"));
        if (userJson.has("email"))
          this.loginActivity.user.setEmail(userJson.optString("email"));
        if (userJson.has("ext_plate"))
          this.loginActivity.user.setCarId(userJson.optString("ext_plate"));
        if (userJson.has("ext_vehicleId"))
          this.loginActivity.user.setVehicleId(userJson.optString("ext_vehicleId"));
        this.loginActivity.onLoginSuccess(this.loginActivity.user, this.loginActivity.password);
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
