/*
 * Shows the signed-in user's profile and lets them change their vehicle plate through a dialog
 * that posts the new plate to the server. onCreate fills the text views from MyApplication's user
 * object and may open the plate dialog at once, depending on two intent extras. showPlateDialog
 * hands the entered text to changeCarNum, and a successful update sets log to "yixiugai". The back
 * icon and the hardware back key both read log and change1 to choose between opening MainActivity,
 * prompting again for a plate, or just finishing.
 */
package com.gardevik.tms.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.dialog.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PercenalCenterActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.tv_sex)
	TextView tv_sex;
	@Bind(R.id.tv_zhengjianhao)
	TextView tv_papersNum;
	@Bind(R.id.tv_shoujihao)
	TextView tv_phoneNum;
	@Bind(R.id.tv_youxiang)
	TextView tv_email;
	@Bind(R.id.chepai)
	RelativeLayout chepai;
	@Bind(R.id.tv_chepaihao)
	TextView tv_carNum;
	@Bind(R.id.iv_back)
	ImageView iv_back;
	private User user;
	/**
	 * onCreate replaces this with an intent extra that may be null; the literal-first equals
	 * checks treat null as no match.
	 */
	private String change1 = "11";
	/** 限制进入主页面 */
	private String log = "dd";
	/** 限制进入主页面弹框 */
	private String main1 = "dd";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activity);
		ButterKnife.bind(this);
		// The user.getPhone() call below dereferences this object, so it must not be null when the
		// activity is created.
		user = MyApplication.getUserinfo();
		tv_sex.setText("男");
		tv_phoneNum.setText(user.getPhone());
		tv_email.setText(user.getEmail());
		tv_carNum.setText(user.getCarId());
		chepai.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_papersNum.setText("000000199001010000");// 直接写的
		change1=(String) getIntent().getSerializableExtra("change1");
		main1= (String) getIntent().getSerializableExtra("main1");
		// The two checks are independent, so if both extras match, showPlateDialog runs twice and
		// two dialogs stack.
		if("change1".equals(change1)){
			showPlateDialog();
		}if("main1".equals(main1)){
			showPlateDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// log becomes "yixiugai" only after a successful plate change, and then this branch
			// opens MainActivity. Otherwise, a change1 launch prompts for a plate again instead of
			// leaving, and any other launch just finishes.
			if("yixiugai".equals(log)){
				Intent intent=new Intent(this,MainActivity.class);
				startActivity(intent);
				finish();
				ToastUtil.showShortToast("mmmm");
			}else if("change1".equals(change1)&&!"yixiugai".equals(log)){
				AlertDialog.Builder builder=new AlertDialog.Builder(this).setTitle("您首次登陆或您上次登录的车牌已被占用，请修改车牌")
						.setNeutralButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showPlateDialog();	
								dialog.dismiss();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
							}
						});
				builder.show();
			}
			else{
				ToastUtil.showShortToast("kkk");
				finish();
			}
			break;
		case R.id.chepai:
			showPlateDialog();
			break;
		default:
			break;
		}
	}
	/***
	 *修改车牌弹框设置
	 */
	private void showPlateDialog(){
		// The positive button passes the edited text as it is, an empty string included, to
		// changeCarNum, and closes the dialog without waiting for the request.
		final CustomDialog dialog = new CustomDialog(this);
		final EditText editText = (EditText) dialog.getEditText();
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCarNum(editText.getText().toString());
				dialog.dismiss();
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
	}

	private void changeCarNum(final String plate) {
		RequestParams params = new RequestParams();
		// user is read again here, so the id sent and the object updated on success are the
		// current shared user.
		user = MyApplication.getUserinfo();
		params.put("user_id", user.getId());
		params.put("plate", plate);// 车牌号
		HttpRequests.postWithAuth("user/update/plateNum?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							JSONObject json = new JSONObject(new String(responseBody));
							Log.e("json", json.toString() + "--");
							// Only a breturn of "true" counts as success. In that case the
							// response's obj becomes the user's vehicle id, and the plate is
							// stored and shown.
							if (json.optString("breturn").equals("true")) {
								user.setVehicleId(json.optString("obj"));
								user.setCarId(plate);
								tv_carNum.setText(plate);
								// Tells MainActivity's handler that the state changed.
								MainActivity.handler.sendEmptyMessage(2);
								log = "yixiugai";
								Toast.makeText(getApplicationContext(), "修改成功",
										Toast.LENGTH_SHORT).show();
							} else {
								ToastUtil.showShortToast(json.optString("errorinfo"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						ToastUtil.showShortToast("网络连接失败，请检查网络！");
					}

					@Override
					public void onStart() {
						super.onStart();
						// The non-cancelable loading view shown at start is hidden in onFinish,
						// which runs after both success and failure.
						showLoadingUncancelable();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}
				});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled here; held-key repeats go to the superclass.
		// Unlike the back icon, the "yixiugai" branch starts MainActivity without finishing this
		// one. Each handled case returns true, which consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) { 
			if("yixiugai".equals(log)){
				Intent intent=new Intent(this,MainActivity.class);
				startActivity(intent);
			}else if("change1".equals(change1)&&!"yixiugai".equals(log)){
				AlertDialog.Builder builder=new AlertDialog.Builder(this).setTitle("您首次登陆或您上次登录的车牌已被占用，请修改车牌")
						.setNeutralButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showPlateDialog();	
								dialog.dismiss();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
							}
						});
				builder.show();
			}
        	else{
        		finish();
        	}return true; 
        } 
        return super.onKeyDown(keyCode, event);   
	}
}
