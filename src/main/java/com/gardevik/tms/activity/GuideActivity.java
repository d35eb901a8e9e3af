/*
 * Guide screen whose start button records that the guide was seen and opens LoginActivity.
 */
package com.gardevik.tms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardevik.tms.R;

/**
 * 引导页：首次启动时显示一次，之后进入登录页
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 记录已看过引导页，StartPageActivity 下次直接进入登录页
        getSharedPreferences("cft_first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).apply();
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the guide from the back stack, so Back on the login screen does not
        // return here.
        finish();
    }
}
