/*
 * Handler bound to the looper of the thread that constructs it. Each message runs
 * LoginActivity.login on that thread.
 */
package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Every message starts a login; its what and data are ignored.
 */
class LoginStartHandler extends Handler
{
  final LoginActivity loginActivity;

  LoginStartHandler(LoginActivity loginActivity)
  {
    this.loginActivity = loginActivity;
  }

  @Override
  public void handleMessage(Message message)
  {
    this.loginActivity.login();
  }
}
