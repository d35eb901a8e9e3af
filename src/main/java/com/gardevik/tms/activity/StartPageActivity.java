/*
 * Launch screen that reads the isFirstIn flag from the cft_first_pref preferences and opens either
 * the guide or the login screen, finishing itself in both cases so back does not return here.
 */
package com.gardevik.tms.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.gardevik.tms.R;

/**
 * APP启动页
 */
public class StartPageActivity extends Activity {

    /**
     * 引导页
     */
    private void openGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 登录页
     */
    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page);
        checkFirstLaunch();
    }

    /**
     * 检测是否是第一次启动，是则进入引导页，否则进入登录页
     */
    private void checkFirstLaunch() {
        SharedPreferences sp = getSharedPreferences("cft_first_pref", MODE_PRIVATE);
        // A missing flag counts as a first launch; this class only reads the flag and never writes
        // it.
        boolean isFirstIn = sp.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            openGuide();
        } else {
            openLogin();
        }
    }
}
