package com.gardevik.tms.service;

import android.util.Log;

import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.Token;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * refresh_token方式刷新token的回复：OAuth2 JSON {access_token, refresh_token, expires_in}
 */
class RefreshTokenResponseHandler extends AsyncHttpResponseHandler {
    final TokenManagerService service;

    RefreshTokenResponseHandler(TokenManagerService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String body = new String(responseBody);
            JSONObject json = new JSONObject(body);
            Log.e("json---", "refresh token: " + json.toString());
            service.token = new Gson().fromJson(body, Token.class);
            MyApplication.sharedPrefs.putString("kye_access_token", json.optString("access_token"));
            service.scheduleTokenRefresh(json.optInt("expires_in", 6 * 60 * 60));
        } catch (JSONException e) {
            e.printStackTrace();
            service.token = null;
            service.scheduleTokenRefresh(30);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("json---", "refresh token onFailure: " + statusCode);
        // refresh_token失效：清掉token，30秒后用密码重新获取
        service.token = null;
        service.scheduleTokenRefresh(30);
    }
}
