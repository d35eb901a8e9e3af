/*
 * Shows a screen that sends the user to system settings the app relies on. The settings are
 * auto-start, the battery optimization whitelist, the app's own settings page and coarse location
 * permission. Every button routes through the single onClick switch, which onCreate registers
 * after binding views. The battery button shows a confirm dialog instead of a request when the
 * device is unsupported or already whitelisted.
 */
package com.gardevik.tms.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.tms.util.AppSettingsUtil;
import app.tms.util.AutoStartUtil;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.app.PermissionHelper;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.button_jump_1)
    Button button_jump_1;
    @Bind(R.id.button_jump_2)
    Button button_jump_2;
    @Bind(R.id.button_jump_3)
    Button button_jump_3;
    @Bind(R.id.button_jump_4)
    Button button_jump_4;
    @Bind(R.id.button_jump_5)
    Button button_jump_5;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_jump_1:
                // Opens the device's auto-start management screen through AutoStartUtil.
                AutoStartUtil.jumpToAutoStart(context);
                break;
            case R.id.button_jump_2:// 开启电池白名单
                // On unsupported devices a dialog is shown instead; its text says only Android 6.0
                // and above are supported.
                if (PermissionHelper.isSupportedDevice(context)) {
                    // A whitelist request is made only when the app is not already whitelisted;
                    // otherwise a dialog says no further setup is needed.
                    if (!PermissionHelper.isInBatteryWhitelist(context)) {
                        PermissionHelper.requestBatteryWhitelist(context);
                    }else{
                        new AlertDialog.Builder(context).setMessage("你已经设置过电池优化白名单,无需重复设置")
                                .setPositiveButton("确定", new PermissionDismissListener(this)).create().show();
                    }
                } else {
                    new AlertDialog.Builder(context).setMessage("不支持此设备,只支持安卓6.0及以上设备")
                            .setPositiveButton("确定", new DismissDialogListener(this)).create().show();

                }
                break;
            case R.id.button_jump_3:
            // Buttons 3 and 5 share this branch and both open the app settings.
            case R.id.button_jump_5:
                // If the app-details screen cannot be started, the general settings screen opens.
                new AppSettingsUtil(context).openSettings();
                break;
            case R.id.button_jump_4:// 定位权限
                // SDK_INT above 22 means API 23 (Android 6.0) or later, where runtime permissions
                // and Activity.requestPermissions exist; on older versions the tap does nothing.
                if (Build.VERSION.SDK_INT > 22) {
                    // Request code 11 identifies this request in the permission result callback.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 11);
                }
                break;
            case R.id.img_bank:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_explanation);
        ButterKnife.bind(this);
        // The title is localized through LocaleUtil, and the unused right-hand title button is
        // hidden.
        tv_title.setText(LocaleUtil.getString2(context,R.string.fragment_ps_permission));
        tv_right.setVisibility(View.GONE);
        button_jump_1.setOnClickListener(this);
        button_jump_2.setOnClickListener(this);
        button_jump_3.setOnClickListener(this);
        button_jump_4.setOnClickListener(this);
        button_jump_5.setOnClickListener(this);
        img_bank.setOnClickListener(this);
    }
	
}
