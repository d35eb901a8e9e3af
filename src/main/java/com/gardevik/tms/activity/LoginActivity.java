/*
 * Login screen. It restores the last saved phone number and, when allowed, the password. The two
 * checkbox states are kept in shared preferences. A tap on login goes through three gates in
 * order: the agreement must be checked, then the runtime permissions must be granted, then the
 * fields must be non-empty. Only then is a request sent. On success the user is stored in
 * preferences and in a content provider, background work starts, and the main screen replaces this
 * one. Creating the screen also fetches the dictionaries and runs the update check.
 */
package com.gardevik.tms.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.tms.util.LocaleUtil;
import app.tms.util.PreferenceUtil;
import app.tms.util.UserUtil;
import app.tms.util.VersionUtil;
import app.ui.toast.ToastUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.bigkoo.alertview.AlertView;
import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.LoginUser;
import com.gardevik.tms.bean.UpdateInfo;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.service.ApkDownloader;
import com.gardevik.tms.service.TokenManagerService;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@Bind(R.id.et_username)
	EditText et_username;
	@Bind(R.id.et_password)
	EditText et_password;
	@Bind(R.id.btn_login)
	Button btn_login;
	@Bind(R.id.cb_remember_password)
	CheckBox cb_remember_password;
	@Bind(R.id.tv_retrieve)
	TextView tv_retrieve;
	@Bind(R.id.cb_user_agreement)
	CheckBox cbUserAgreement;
	@Bind(R.id.tv_user_agreement)
	TextView tvUserAgreement;

	UpdateInfo updateInfo;
	/**
	 * The order matters: onRequestPermissionsResult maps result index 0 to the phone-state message
	 * and indexes 1 and 2 to the location message.
	 */
	String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * Set only in attemptLogin right before login() reads them, so login always sends the values
	 * that were just validated.
	 */
	private String username;
	String password;
	User user = null;


	private static final String TAG = "LoginActivity";

	@SuppressLint("HandlerLeak")
	Handler handler = new LoginStartHandler(this);

	ApkDownloader apkDownloader;

	/**
	 * Takes the password as an argument because it is saved in three places: UserUtil, the content
	 * provider, and indirectly the preferences through the user object. The steps run in order,
	 * and finish() comes last so that pressing back on the main screen does not return here.
	 */
	void onLoginSuccess(User user, String password) {
		UserUtil.saveLoginUser(user.getPhone(), password, user.getCarId());
		// Writes null under the key first, then the new user, so the key ends up holding only the
		// latest user.
		PreferenceUtil.saveObject(this, "user_info", null);
		PreferenceUtil.saveObject(this, "user_info", user);
		// Only the in-memory current user is cleared here; the user object is stored through
		// preferences above.
		MyApplication.setCurrentUser(null);
		MyApplication.getInstance().startLocationAlarm();
		ContentResolver cr = getContentResolver();

		Uri uri = Uri.parse("content://com.tms.provider/user");
		ContentValues values = new ContentValues();
		values.put("name", user.getPhone());
		values.put("password", password);
		cr.insert(uri, values);
		startService(new Intent(this, TokenManagerService.class));
		startActivity(new Intent(LoginActivity.this, MainActivity.class));

		finish();
	}


	@SuppressLint("HandlerLeak")
	private Handler downloadHandler = new LoginUpdateDialogHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//透明状态栏
		super.onCreate(savedInstanceState);
		// On Android 7 and later, reflection sets a private DecorView colour field to transparent.
		// Any exception is swallowed, so a device without that field keeps its default tint.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			try {
				Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
				Field colorField = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
				colorField.setAccessible(true);
				colorField.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
			}
			catch (Exception e) {
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.login_activity);
		ButterKnife.bind(this);

		btn_login.setOnClickListener(this);

		tv_retrieve.setOnClickListener(this);

		// The listeners are attached before the setChecked calls below. Restoring a saved value
		// that differs from the checkbox's current state therefore fires onCheckedChanged and
		// writes that same value back.
		cb_remember_password.setOnCheckedChangeListener(this);
		cbUserAgreement.setOnCheckedChangeListener(this);
		// With nothing saved, the agreement starts unchecked. Remember-password, further down,
		// defaults to true.
		boolean isRead = MyApplication.sharedPrefs.getBoolean("key_user_agreement", false);
		cbUserAgreement.setChecked(isRead);


		LoginUser loginUser = UserUtil.getSavedLoginUser();
		// Null when no login was ever saved. In that case both fields stay empty and the remember
		// checkbox keeps its layout state.
		if (loginUser != null) {
			et_username.setText(loginUser.userName);

			boolean rememberPassword = MyApplication.sharedPrefs.getBoolean("key_remember_password", true);
			cb_remember_password.setChecked(rememberPassword);
			if (rememberPassword)
				et_password.setText(loginUser.password);
		}

		// Runs on every creation of this screen, whether or not the user logs in.
		loadDictionaries();

		/********************版本更新*************************/
		BDAutoUpdateSDK.uiUpdateAction(this, new UpdateCheckCallback());
	}

	/**
	 * Below Android 6 the permissions are granted at install, so login goes ahead at once.
	 * Otherwise, if any of the three is missing, all three are requested together with code 11,
	 * and the flow continues in onRequestPermissionsResult.
	 */
	private void checkPermissions() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
			attemptLogin();
			return;
		}
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
			requestPermissions(permissions, 11);

		} else
			attemptLogin();
	}

	private void showPermissionDeniedDialog(String msg) {
		new AlertDialog.Builder(this, R.style.AppTheme_Dialog_NoTitleAndBackGround_MinWidth)
				.setMessage("请在权限管理中允许" + msg + "权限!")
				.setNegativeButton("不允许", new LoginAlertCancelListener(this))
				.setPositiveButton("去设置", new LoginAlertOkListener(this))
				.create().show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each checkbox persists under its own key. The agreement key is also read back in
		// onCreate to restore the checkbox.
		switch (buttonView.getId()) {
		case R.id.cb_user_agreement:
			MyApplication.sharedPrefs.putBoolean("key_user_agreement", isChecked);
			break;
		case R.id.cb_remember_password:
			MyApplication.sharedPrefs.putBoolean("key_remember_password", isChecked);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:

			// Without agreement nothing else happens: no permission prompt and no request.
			if (!cbUserAgreement.isChecked()) {
				showAgreementDialog();
			} else {
				checkPermissions();
			}


			break;
		case R.id.tv_retrieve:
			Intent intent = new Intent(this, MobileVerifyActivity.class);
			intent.setAction("1");// 1忘记密码过来的
			startActivity(intent);
			break;
		}

	}

	public void clear(View v) {
		et_username.setText(null);
		et_password.setText(null);
	}

	/**
	 * Sends phone, password, the JPush registration id and the numeric version code as a GET with
	 * a 60-second timeout. The reply goes to LoginResponseHandler.
	 */
	final void login() {
		RequestParams requestParams = new RequestParams();
		String regitid = JPushInterface.getRegistrationID(context);
		requestParams.add("phone", username);
		requestParams.add("password", password);
		requestParams.add("regitId", regitid);
		requestParams.add("version", String.valueOf(VersionUtil.getVersionCode(this)));
		HttpRequests.getWithTimeout("user/login?", requestParams, 60000, new LoginResponseHandler(this));
	}

	private void loadDictionaries() {
		HttpRequests.postWithAuth("dict/list.do", new RequestParams(), new DictResponseHandler(this));
	}

	/**
	 * Needs updateInfo to be set before the call, since the title and message read it. The dialog
	 * cannot be cancelled, so the user must choose one of the two buttons.
	 */
	final void showUpdateDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setIcon(android.R.drawable.ic_dialog_info);
		build.setTitle("请升级APP至版本" + updateInfo.getVersion());
		build.setMessage(updateInfo.getDescription());
		build.setCancelable(false);
		build.setPositiveButton("确定", new LoginDownloadListener(this));
		build.setNegativeButton("取消", new LoginRetryListener(this));
		build.create().show();
	}

	/**
	 * The progress dialog starts at 0 and is handed to the downloader together with
	 * downloadHandler, which updates it while the file downloads.
	 */
	void downloadApk(String url) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgress(0);
		progressDialog.show();
		apkDownloader.download(url, progressDialog, downloadHandler);
	}

	/**
	 * The username is checked before the password, and only the first empty field gets a toast.
	 * Only when both are filled are they copied into the fields and login sent.
	 */
	private void attemptLogin() {
		if (TextUtils.isEmpty(et_username.getText().toString())) {
			ToastUtil.showShortToast(LocaleUtil.getString2(context, R.string.LoginActivity_a));
		} else if (TextUtils.isEmpty(et_password.getText().toString())) {
			ToastUtil.showShortToast(LocaleUtil.getString2(context, R.string.ChangePasswordActivity_a));
		} else {
			if (TextUtils.isEmpty(et_username.getText().toString()) || TextUtils.isEmpty(et_password.getText().toString())) {
				return;
			} else {
				username = et_username.getText().toString();
				password = et_password.getText().toString();
				login();

			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 11:
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {
					int result = grantResults[i];
					if (result != PackageManager.PERMISSION_GRANTED) {
						String msg;
						if (i == 0) {
							msg = "读取识别码";
						} else if (i == 1 || i == 2) {
							msg = "获取位置";
						} else {
							continue;
						}
						showPermissionDeniedDialog(msg);
						return;
					}
				}
				attemptLogin();
			}
			break;
		}
	}


	/**
	 * Passed to the update SDK in onCreate; both callbacks only write a log line.
	 */
	private class UpdateCheckCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
			Log.e(TAG, "<<<<<<<<<<<<<<<onCheckComplete>>>>>>>>>>>>>>>");
		}

		@Override
		public void onNoUpdateFound() {
			Log.e(TAG, "<<<<<<<<<<<<<LocstatusDao<<<无更新>>>>>>>>>>>>>>>");
		}
	}
	/**
	 * A single-button alert telling the user that the agreement must be accepted.
	 */
	private void showAgreementDialog() {
		new AlertView(LocaleUtil.getString2(context, R.string.activity_login_agreement), LocaleUtil.getString2(context, R.string.activity_login_require_agreement),
				"知道了", null, null,
				context, AlertView.Style.Alert, null).show();
	}


	@OnClick(R.id.tv_user_agreement)
	public void onViewClicked() {
		Uri uri = Uri.parse("http://app.example/wechat/apk/AppPrivacyPolicy.html");
		Intent intent = new Intent(this, PublicWebView.class).setAction(Intent.ACTION_VIEW).setData(uri);
		intent.putExtra("title", "物流宝用户隐私政策");
		startActivity(intent);
	}

}
