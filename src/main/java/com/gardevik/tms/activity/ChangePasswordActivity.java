/*
 * Lets the current user change their password: a click on tv_right validates the three fields and,
 * if they pass, posts the user id with the old and new password through
 * ChangePasswordResponseHandler. Leaving by img_bank or the back key finishes the screen unless
 * loginType is login1 and passwordState is not yixiugai; in that case a yes/no dialog with its own
 * listeners is shown instead. loginType comes from the launching intent's login1 extra.
 */
package com.gardevik.tms.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.tms.util.LocaleUtil;
import app.ui.toast.ToastUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.loopj.android.http.RequestParams;

public class ChangePasswordActivity extends BaseActivity
  implements View.OnClickListener
{

  @Bind(R.id.et_confirm)
  EditText et_confirm;

  @Bind(R.id.et_new)
  EditText et_new;

  @Bind(R.id.et_origin)
  EditText et_origin;

  @Bind(R.id.img_bank)
  ImageButton img_bank;
  /**
   * Both exit checks let the screen close directly when this is yixiugai; the initial value dd
   * does not.
   */
  String passwordState = "dd";
  /**
   * onCreate overwrites this with the intent extra, so this default only applies before onCreate
   * runs.
   */
  private String loginType = "11";
  String newPassword;
  private String originPassword;

  @Bind(R.id.tv_right)
  TextView tv_right;

  @Bind(R.id.tv_title)
  TextView tv_title;

  private void checkAndSubmit()
  {
    String str;
    // Any empty field gives the first message; otherwise a mismatch gives the second, for example
    // new abc with confirm abd.
    if ((TextUtils.isEmpty(this.et_origin.getText().toString())) || (TextUtils.isEmpty(this.et_new.getText().toString())) || (TextUtils.isEmpty(this.et_confirm.getText().toString())))
    {
      str = LocaleUtil.getString2(this, R.string.ChangePasswordActivity_a);
    }
    else
    {
      if (this.et_new.getText().toString().equals(this.et_confirm.getText().toString()))
      {
        if ((!TextUtils.isEmpty(this.et_origin.getText().toString())) && (!TextUtils.isEmpty(this.et_new.getText().toString())) && (!TextUtils.isEmpty(this.et_confirm.getText().toString())))
        {
          // Stored in fields because submitPassword reads them instead of taking parameters.
          this.newPassword = this.et_new.getText().toString();
          this.originPassword = this.et_origin.getText().toString();
          submitPassword();
        }
        return;
      }
      str = LocaleUtil.getString2(this, R.string.ChangePasswordActivity_b);
    }
    ToastUtil.showLongToast(str);
  }

  private void submitPassword()
  {
    RequestParams params = new RequestParams();
    params.put("id", MyApplication.getCurrentUser().getId());
    params.put("password", this.newPassword);
    params.put("oldpwd", this.originPassword);
    // The reply is handled by ChangePasswordResponseHandler, which is given this activity.
    HttpRequests.postWithLocation("user/update/password?", params, new ChangePasswordResponseHandler(this));
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    // Clicks on views other than img_bank and tv_right are ignored.
    if (id != R.id.img_bank)
    {
      if (id == R.id.tv_right)
        checkAndSubmit();
    }
    else if (("yixiugai".equals(this.passwordState)) || (!"login1".equals(this.loginType)) || ("yixiugai".equals(this.passwordState)))
    {
      finish();
    }
    else
    {
      // On first login the password has to be changed before leaving
      new AlertDialog.Builder(this).setTitle("您首次登陆，请修改密码").setNeutralButton("是", new ChangePasswordDismissDialogListener(this)).setNegativeButton("否", new ChangePasswordDismissListener(this)).show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_password);
    ButterKnife.bind(this);
    this.tv_right.setText(getResources().getString(R.string.activity_change_password_finish));
    this.tv_title.setText(getResources().getString(R.string.change_password));
    this.img_bank.setOnClickListener(this);
    this.tv_right.setOnClickListener(this);
    // A missing extra gives null, and null never equals login1, so both exit paths then just
    // finish.
    this.loginType = ((String)getIntent().getSerializableExtra("login1"));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the first event of a held key is handled, so the dialog opens once.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    {
      if (("yixiugai".equals(this.passwordState)) || (!"login1".equals(this.loginType)) || ("yixiugai".equals(this.passwordState)))
        finish();
      else
        new AlertDialog.Builder(this).setTitle("您首次登陆，请修改密码").setNeutralButton("是", new ChangePasswordSecondDismissListener(this)).setNegativeButton("否", new ChangePasswordDialogDismissListener(this)).show();
      // Returning true consumes the back press so the default handling does not also close the
      // screen.
      return true;
    }
    // Other keys, and repeats of back, fall through to the default handling.
    return super.onKeyDown(keyCode, event);
  }
}
