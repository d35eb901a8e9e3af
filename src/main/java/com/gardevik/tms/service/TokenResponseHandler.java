/*
 * Reads a successful token response twice: Gson fills service.token from the whole body, and
 * org.json reads access_token and expires_in. access_token is stored in shared preferences, and
 * expires_in is passed to service.scheduleTokenRefresh. A body that is not a JSON object, or any
 * HTTP failure, schedules a retry with 30 instead.
 */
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
 * 密码方式取得token的回复：OAuth2 JSON {access_token, refresh_token, expires_in}
 */
class TokenResponseHandler extends AsyncHttpResponseHandler {
    final TokenManagerService service;

    TokenResponseHandler(TokenManagerService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String body = new String(responseBody);
            JSONObject json = new JSONObject(body);
            Log.e("json---", "token expires_in: " + json.optString("expires_in"));
            // expires_in is read as an int, with service.refreshIntervalSeconds as the fallback
            // when it is absent; a response carrying expires_in 7200 passes 7200 to
            // scheduleTokenRefresh.
            service.token = new Gson().fromJson(body, Token.class);
            // HttpRequests.getWithToken 读取 kye_access_token
            MyApplication.sharedPrefs.putString("kye_access_token", json.optString("access_token"));
            // token过期时刷新
            service.scheduleTokenRefresh(json.optInt("expires_in", service.refreshIntervalSeconds));
        } catch (JSONException e) {
            e.printStackTrace();
            service.scheduleTokenRefresh(30);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("json---", "token onFailure: " + statusCode);
        // 30秒后重新获取
        service.scheduleTokenRefresh(30);
    }
}
