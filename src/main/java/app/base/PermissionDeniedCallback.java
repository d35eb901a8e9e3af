/*
 * Result callback for the permission request made in BaseActivity.onCreate. It does nothing when
 * every permission is granted; otherwise it logs the failure and shows an alert whose buttons
 * either finish the activity or open settings.
 */
package app.base;

import android.app.AlertDialog;
import android.util.Log;

import app.permission.PermissionRequest;
import app.permission.bean.Permission;

import com.gardevik.tms.R;

import java.util.List;

class PermissionDeniedCallback implements PermissionRequest.ResultCallback {
    final BaseActivity activity;

    PermissionDeniedCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isAllGranted, List<Permission> permissions) {
        if (isAllGranted) {
            return;
        }

        Log.e("TAG", "request permissions fail!");
        // The alert is built on the activity's context field, which BaseActivity assigns before it
        // requests permissions.
        new AlertDialog.Builder(activity.context, R.style.AppTheme_Dialog_NoTitleAndBackGround_MinWidth)
                .setMessage("为保证程序正常使用签到、交货等功能, 请在管理权限中允许存储、相机、位置等权限!")
                .setNegativeButton("不允许", new FinishOnNegativeClickListener(this))
                .setPositiveButton("去设置", new GoSettingsClickListener(this))
                .create()
                .show();
    }
}
