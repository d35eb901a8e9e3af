/*
 * Handler bound to the constructing thread's looper. Posting any message to it opens
 * LoginActivity's update dialog on that thread.
 */
package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Every message shows the update dialog; its contents are ignored.
 */
class LoginUpdateDialogHandler extends Handler
{
  final LoginActivity loginActivity;

  LoginUpdateDialogHandler(LoginActivity loginActivity)
  {
    this.loginActivity = loginActivity;
  }

  @Override
  public void handleMessage(Message message)
  {
    this.loginActivity.showUpdateDialog();
  }
}
