/*
 * Verifies a phone number by SMS before password recovery. The get-code button validates the
 * number, creates a six-character code on the device and posts it with the number to the SMS
 * endpoint. The header's right button checks the typed code against that stored code and, on a
 * match, opens FindPwdActivity. The intent action supplies requestType and must not be null; only
 * "1" fills the request and opens the next screen. SmsCountDownTimer shows the seconds left and
 * keeps the button disabled until it finishes.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import app.net.HttpRequests;
import app.tms.util.LocaleUtil;
import app.tms.util.PhoneUtil;
import app.tms.common.util.RandomCodeUtil;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.R;
import com.loopj.android.http.RequestParams;

public class MobileVerifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    TextView getCodeButton;
    private TextView headerRight;

    /**
     * Stays null until a code is requested, so submitting before that always fails the comparison.
     */
    private String sentCode = null;
    /**
     * Overwritten in onCreate with the intent action.
     */
    private String requestType = "-1";

    private void checkCode() {
        // verifyCode has already been checked as non-empty by submitCode, so calling equals on it
        // is fine even when sentCode is null.
        if (verifyCode.equals(sentCode)) {
            goToFindPwd();
        } else {
            ToastUtil.showShortToast(LocaleUtil.getString2(context, R.string.MobileVerifyActivity_g));
        }
    }

    private void validatePhone() {
        phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, LocaleUtil.getString2(context, R.string.mobile_verify_a), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PhoneUtil.isValidPhone(phone)) {
            ToastUtil.showShortToast(LocaleUtil.getString2(context, R.string.MobileVerifyActivity_b));
            return;
        }
        sendSmsCode();
    }

    /**
     * 请求验证码
     */
    private void sendSmsCode() {
        // A new code replaces any earlier one on each request, so only the most recently sent code
        // is accepted.
        sentCode = RandomCodeUtil.randomCode(6);
        RequestParams params = new RequestParams();
        // For any type other than "1", the request goes out with empty params.
        if (requestType.equals("1")) {
            params.put("mobile", phone);
            params.put("sms", sentCode);
            params.put("type", "1");
        }

        HttpRequests.postWithAuth("sms/getSmsCode?", params, new MobileVerifyResponseHandler(this));
    }

    /**
     * 进入找回密码页
     */
    private void goToFindPwd() {
        if (requestType.equals("1")) {
            // Only type "1" opens FindPwdActivity, passing the verified number as "mobile"; the
            // screen finishes in every case.
            startActivity(new Intent(this, FindPwdActivity.class).setAction("1")
                    .putExtra("mobile", phone));
        }
        finish();
    }

    private void initViews() {

// header设置
        headerRight.setOnClickListener(this);
        // headerRight must already be set by onCreate before this runs.
        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
        getCodeButton.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_verify_code);
    }
    class SmsCountDownTimer extends CountDownTimer {

        SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button label and makes it usable again for another request.
            getCodeButton.setText(LocaleUtil.getString2(context, R.string.MobileVerifyActivity_i));
            // 按钮可用
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 59400 ms left shows "59秒". Disabling the
            // button on each tick keeps it unusable during the countdown.
            String leftSecond = millisUntilFinished / 1000 + "秒";
            getCodeButton.setText(leftSecond);
            getCodeButton.setEnabled(false);
        }
    }

    String verifyCode;
    SmsCountDownTimer countDownTimer;
    private String phone;

    private void submitCode() {

        verifyCode = codeInput.getText().toString();

        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, LocaleUtil.getString2(context, R.string.MobileVerifyActivity_c), Toast.LENGTH_SHORT).show();
            return;
        }
        // Codes shorter than six characters stop here; longer ones pass this check but fail the
        // comparison in checkCode.
        if (verifyCode.length() < 6) {
            ToastUtil.showShortToast(LocaleUtil.getString2(context, R.string.MobileVerifyActivity_d));
            return;
        }

        checkCode();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                validatePhone();
                break;
            // The header's right button, labelled as the next step, submits the code.
            case R.id.tv_right:
                submitCode();
                break;
            case R.id.img_bank:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_verify);

// 标题栏
        View layoutTitle = findViewById(R.id.layout_title);
        TextView mTitle = (TextView) layoutTitle.findViewById(R.id.tv_title);
        headerRight = (TextView) layoutTitle.findViewById(R.id.tv_right);
        mTitle.setText(LocaleUtil.getString2(context, R.string.mobile_verify_d));
        headerRight.setText(R.string.activity_retrieve_next);
        layoutTitle.findViewById(R.id.img_bank).setOnClickListener(this);

        // Takes the request type from the intent action and throws if it is missing, so callers
        // must set an action.
        requestType = getIntent().getAction();
        if (requestType == null) {
            throw new NullPointerException("获取手机验证码，请求类型不能为空");
        }

        initViews();
    }

}
