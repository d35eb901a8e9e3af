/*
 * Lets a user set a new password for the phone number passed in the starting intent. onCreate
 * reads the intent's action and mobile extra before calling initViews, which depends on action,
 * and wires the back button. submitPassword checks the two entries and posts password and phone to
 * the server, leaving the reply to FindPwdResponseHandler.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.ui.toast.ToastUtil;
import app.tms.util.LocaleUtil;

import com.gardevik.tms.R;
import com.loopj.android.http.RequestParams;

/**
 * 重置密码页面 忘记密码页面
 */
public class FindPwdActivity extends BaseActivity implements OnClickListener {

    private EditText et_new;
    private EditText et_confirm;
    /**
     * Intent action; the value "1" switches both fields to masked password input with a length
     * hint.
     */
    private String action;
    private String phone;

    private void initViews() {

        et_new = (EditText) this.findViewById(R.id.et_new);
        et_confirm = (EditText) this.findViewById(R.id.et_confirm);

        // The header's right-hand text, labelled as the confirm action in onCreate, submits the
        // form through onClick.
        View tv_right = this.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);

        // Requires the starting intent to carry an action, because equals is called on it
        // directly.
        if (action.equals("1")) {
            et_new.setHint(LocaleUtil.getString2(context,R.string.activity_reset_hint_limit));
            // Combining the text class with the password variation masks the typed characters.
            et_new.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            et_confirm.setHint(LocaleUtil.getString2(context,R.string.activity_reset_hint_limit));
            et_confirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }

    }

    private void submitPassword() {

        // Both entries are trimmed before every check, so " abc12 " counts as five characters and
        // fails the six-character minimum, and entries that differ only in outer spaces count as
        // equal.
        String newpass = et_new.getText().toString().trim();
        String confirm = et_confirm.getText().toString().trim();

        // 密码为空
        if (newpass.length() == 0) {
            ToastUtil.showShortToast(LocaleUtil.getString2(context,R.string.FindPwdActivity_c));
            return;
        }
        // 密码长度不足
        if (newpass.length() < 6 || confirm.length() < 6) {
            ToastUtil.showShortToast(LocaleUtil.getString2(context,R.string.FindPwdActivity_d));
            return;
        }
        // The match is checked only after the length rules, so a short mismatched pair shows the
        // length message.
        if (!newpass.equals(confirm)) {
            ToastUtil.showShortToast(LocaleUtil.getString2(context,R.string.ChangePasswordActivity_b));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("password", newpass);
        params.put("phone", phone);
        // phone comes from the intent's mobile extra and is sent as given.
        HttpRequests.postWithAuth("user/find/password?", params, new FindPwdResponseHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                submitPassword();
                break;

            // The back button gets this listener in onCreate.
            case R.id.img_bank:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd);

        View layout = findViewById(R.id.layout_title);
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        TextView tv_right = (TextView) layout.findViewById(R.id.tv_right);
        tv_title.setText(LocaleUtil.getString2(context,R.string.FindPwdActivity_a));
        tv_right.setText(R.string.activity_reset_make_sure);

        ImageButton imgBack = (ImageButton) layout.findViewById(R.id.img_bank);
        imgBack.setOnClickListener(this);

        Intent intent = getIntent();
        action = intent.getAction();
        phone = intent.getStringExtra("mobile");

        initViews();

    }

}
