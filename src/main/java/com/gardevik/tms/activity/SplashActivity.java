/*
 * Shows a splash screen with the app name and version and stores a language code derived from the
 * locale tag in shared preferences. After a 1.5 second delay it opens StartPageActivity and closes
 * itself. JPush is notified on each pause and resume.
 */
package com.gardevik.tms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import app.tms.util.LocaleUtil;
import app.tms.util.VersionUtil;

import cn.jpush.android.api.JPushInterface;

import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;

/**
 * 闪屏页
 */
public class SplashActivity extends Activity {

    /**
     * Stores "1" only for the tag zh-CN; zh-TW, any other tag and a null tag all store "2".
     */
    private void setLanguage() {
        Log.i("SplashActivity", "<<<<<<<<<<<<<<<<SplashActivity>>>>>>>>>>>>>>>>" + LocaleUtil.getLanguageTag());
        if (LocaleUtil.getLanguageTag() != null && LocaleUtil.getLanguageTag().equals("zh-CN")) {
            MyApplication.sharedPrefs.putString("langue", "1");
        } else if (LocaleUtil.getLanguageTag() != null && LocaleUtil.getLanguageTag().equals("zh-TW")) {
            MyApplication.sharedPrefs.putString("langue", "2");
        } else {
            MyApplication.sharedPrefs.putString("langue", "2");
        }

    }


    /**
     * 进入启动页
     */
    final void goToStartPage() {
        // finish removes the splash from the back stack, so pressing Back on the start page does
        // not return here.
        Intent intent = new Intent(SplashActivity.this, StartPageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TextView tv_app_info = (TextView) findViewById(R.id.tv_app_info);
        // The app name followed directly by "V" and the version name.
        tv_app_info.setText(getResources().getString(R.string.app_name) + "V" + VersionUtil.getVersionName(this));

        setLanguage();
        //1.5秒后进入启动页
        new Handler().postDelayed(this::goToStartPage, 1500);

    }

    /**
     * JPush is told of each pause and resume of this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }


}
