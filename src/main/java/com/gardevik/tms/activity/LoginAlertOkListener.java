package com.gardevik.tms.activity;

import android.content.DialogInterface;

import app.tms.util.UpdateHelper;

/**
 * Dialog button that starts the app update.
 */
class LoginAlertOkListener implements DialogInterface.OnClickListener
{
  final LoginActivity loginActivity;

  LoginAlertOkListener(LoginActivity loginActivity)
  {
    this.loginActivity = loginActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The button index is ignored; any click starts the update.
    new UpdateHelper(this.loginActivity).startUpdate();
  }
}
