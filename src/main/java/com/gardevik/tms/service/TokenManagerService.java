/*
 * Sticky service that fetches OAuth tokens from the auth endpoint using the saved login user's
 * credentials. Each start reloads the user, and without one it only reschedules itself 30 seconds
 * later. An intent tagged type=refresh_token uses the refresh grant with the stored token. Any
 * other start, or a refresh request while token is null, sends a password grant instead.
 * scheduleTokenRefresh builds exactly such a tagged intent.
 */
package com.gardevik.tms.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import app.net.HttpRequests;
import app.tms.util.UserUtil;

import com.gardevik.tms.bean.LoginUser;
import com.gardevik.tms.bean.Token;
import com.loopj.android.http.RequestParams;

public class TokenManagerService extends Service {

    private LoginUser loginUser;
    Token token;

    /**
     * 21600, which is six hours, given in seconds, the unit scheduleTokenRefresh takes.
     */
    final int refreshIntervalSeconds = 6 * 60 * 60;
    private final String typeKey = "type";
    private final String refreshTokenKey = "refresh_token";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void requestToken() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("grant_type", "password");
        requestParams.add("username", loginUser.userName);
        requestParams.add("password", loginUser.password);
        HttpRequests.postWithBasicAuth("http://auth.example/auth/oauth/token", requestParams, new TokenResponseHandler(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loginUser = UserUtil.getSavedLoginUser();
        if (loginUser == null) {
            scheduleTokenRefresh(30);
            return START_STICKY;
        }
        // A sticky restart can deliver a null intent, which falls through to the password grant.
        if (intent != null && intent.getStringExtra(typeKey) != null && intent.getStringExtra(typeKey).equals(refreshTokenKey) && token != null) {
            refreshToken(token.getRefresh_token());
        } else {
            requestToken();
        }
        return START_STICKY;
    }

    void scheduleTokenRefresh(int seconds) {
        // 获取AlarmManager系统服务
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The 1000L literal makes the product a long: 30 seconds gives 30000 ms added to the time
        // since boot.
        long triggerAtTime = SystemClock.elapsedRealtime() + seconds * 1000L;
        Log.e("json---", "regainToken onStartCommand: " + seconds * 1000L);
        Intent intent = new Intent(this, TokenManagerService.class);
        intent.putExtra(typeKey, refreshTokenKey);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
        // the alarm still pending.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        }
    }

    private void refreshToken(String refreshToken) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("grant_type", "refresh_token");
        requestParams.add("refresh_token", refreshToken);
        HttpRequests.postWithBasicAuth("http://auth.example/auth/oauth/token", requestParams, new RefreshTokenResponseHandler(this));
    }
}
