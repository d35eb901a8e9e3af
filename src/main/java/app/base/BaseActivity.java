/*
 * Abstract base for the app's screens. On creation it hides the title bar, joins the shared
 * ActivityStack, subscribes to EventBus, requests runtime permissions, prompts for location
 * settings when GPS is off and applies the saved language. The resumed flag is set in onResume and
 * cleared in onPause, and the loading and network-error methods check it so that dialogs and
 * toasts only appear while the screen is in front. One LoadingDialog is created lazily and reused
 * by every loading call. onDestroy unregisters from EventBus, dismisses that dialog and leaves the
 * activity stack.
 */
package app.base;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import app.dialog.LoadingDialog;
import app.permission.PermissionRequest;
import app.permission.Permissions;
import app.tms.util.LocaleUtil;
import app.ui.toast.ToastUtil;

import cn.jpush.android.api.JPushInterface;

import com.gardevik.tms.R;
import com.gardevik.tms.activity.MainActivity;
import com.gardevik.tms.app.ActivityStack;
import com.gardevik.tms.app.MyApplication;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础Activity: 加载框、权限申请、语言切换与事件订阅
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * True from onResume until onPause. showLoading, showLoadingUncancelable, hideLoading and
     * onNetworkError return early while it is false, so calls from background callbacks do
     * nothing.
     */
    public boolean resumed = false;
    /**
     * Read by the permission-dialog listeners in this package and by checkLocationEnabled. It is
     * null until onCreate assigns it.
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // onDestroy removes the screen again, so every subclass instance is tracked in
        // ActivityStack for its whole life.
        ActivityStack.getInstance().addActivity(this);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. EventBus(String) below is the @Subscribe
        // handler.
        EventBus.getDefault().register(this);
        // Must be assigned before the two calls below. checkLocationEnabled reads it for its toast
        // string, and PermissionDeniedCallback builds its alert from it.
        context = this;
        requestAppPermissions();
        checkLocationEnabled();
        // Subclasses that call super.onCreate before inflating their layout load their strings
        // after this locale change.
        applyLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("BaseActivity", "<<<<<<<<<<<<<<<<BaseActivity启动>>>>>>>>>>>>>>>>" + this.getClass() + "....." + this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // 极光推送
        JPushInterface.onResume(this);
    }

    /**
     * Reads the "langue" preference and, for "1" or "2", switches the shared Resources to
     * Locale.CHINA or Locale.TAIWAN in place. Any other value leaves the configuration as it is. A
     * switch on a String needs a non-null value, so getString must return a string here.
     */
    public void applyLanguage() {
        String language = MyApplication.sharedPrefs.getString("langue");
        Resources resources;
        DisplayMetrics dm;
        Configuration config;

        switch (language) {
            case "1":
                resources = getResources();
                dm = resources.getDisplayMetrics();
                config = resources.getConfiguration();
                //设置成简体中文
                config.locale = Locale.CHINA;
                // updateConfiguration changes the Resources object in place, so later lookups use
                // the new locale. Views that are already inflated keep their old text until they
                // are recreated.
                resources.updateConfiguration(config, dm);
                break;
            case "2":
                resources = getResources();
                dm = resources.getDisplayMetrics();
                config = resources.getConfiguration();
                //设置成繁体中文
                config.locale = Locale.TAIWAN;
                resources.updateConfiguration(config, dm);
                break;
        }
    }

    /**
     * Receives, on the main thread, any String posted to the default EventBus while this screen is
     * registered. "CN" and "TW" both reapply whatever language the preference now holds, because
     * the event itself does not pick the locale, and then restart MainActivity. Every other string
     * is ignored. Each live BaseActivity is registered, so each one handles the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(String event) {
        Intent intent;
        switch (event) {
            case "CN":
                applyLanguage();
                intent = new Intent(BaseActivity.this, MainActivity.class);
                // 重新启动主界面并清空任务栈
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case "TW":
                applyLanguage();
                intent = new Intent(BaseActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // 极光推送
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A loading dialog that hideLoading left up while paused closes with the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by both show methods and created on first use by ensureProgressDialog. hideLoading or
     * onDestroy dismisses it. It is package-private, so it can be reached from outside this class.
     */
    LoadingDialog progressDialog;

    /**
     * Builds the dialog only once. Later calls reuse it, so its cancel listener and cancelable
     * state are whatever the most recent show call set.
     */
    private void ensureProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading(String message) {
        // While paused nothing is shown. The request is dropped rather than kept for later.
        if (!resumed) {
            return;
        }
        ensureProgressDialog();

        // A null message keeps the previous one. LoadingDialog.setMessage ignores its argument in
        // either case.
        if (message != null) {
            progressDialog.setMessage(message);
        }
        // A call made while the dialog is already up only passes the message and does not replace
        // the listener or show it again.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // If the dialog is cancelled, this listener finishes the activity.
        progressDialog.setOnCancelListener(new FinishOnCancelListener(this));
        progressDialog.show();
    }




    /**
     * 显示不可取消的加载框
     */
    public void showLoadingUncancelable() {
        if (!resumed) {
            return;
        }
        ensureProgressDialog();

        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new ProgressFinishOnCancelListener(this));
        // Unlike showLoading, this also skips showing on an activity that is already finishing.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        // Calls made while paused are ignored. A dialog that is still showing stays up until
        // hideLoading runs again while resumed, or the screen is destroyed.
        if (!resumed) {
            return;
        }
        // Any exception from dismiss is printed and swallowed, so callers continue normally.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** showLoading without a message (callers of the older base class). */
    public void showLoading() {
        showLoading(null);
    }

    /** Same as hideLoading (callers of the older base class). */
    public void dismissLoading() {
        hideLoading();
    }

    /**
     * 申请所需权限
     */
    private void requestAppPermissions() {
        // Runs on every onCreate of every subclass. It asks for phone state, both location
        // permissions, external storage writing and the camera.
        PermissionRequest request = Permissions.with(this).permission(
                permission.READ_PHONE_STATE,
                permission.ACCESS_FINE_LOCATION,
                permission.ACCESS_COARSE_LOCATION,
                permission.WRITE_EXTERNAL_STORAGE,
                permission.CAMERA
        );

        // The listener given here takes no action, so only the result callback on the next line
        // reacts to the request.
        request.setPermissionsListener(true, new EmptyPermissionCallback(this));
        request.request(new PermissionDeniedCallback(this));
    }

    /**
     * 判断用户是否开启位置模式
     */
    private void checkLocationEnabled() {
        boolean isOpen;
        // 获取手机位置系统服务
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // true位置服务
        isOpen = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // When the GPS provider is off, this shows a toast and opens the system location settings
        // with request code 15. onActivityResult only forwards to super, so that result is not
        // handled in this class.
        if (!isOpen) {
            ToastUtil.showToast(this, LocaleUtil.getString2(context, R.string.BaseActivity_a));
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 15);
        }
    }

    /**
     * 处理网络错误
     */
    public void onNetworkError(final int statusCode, Throwable cause) {
        if (!resumed) {
            return;
        }
        // A status of 0 is shown as a timeout. Any other status appends the cause's message and
        // then the code, so "Not Found" with 404 gives 网络错误:Not Found404. cause must be non-null
        // on that path.
        if (statusCode == 0) {
            ToastUtil.showShortToast("网络连接超时");
        } else {
            ToastUtil.showLongToast("网络错误:" + cause.getMessage() + statusCode);
        }
    }
}
