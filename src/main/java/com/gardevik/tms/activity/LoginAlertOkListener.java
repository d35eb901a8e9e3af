package com.gardevik.tms.activity;

import android.content.DialogInterface;

import app.tms.util.AppSettingsUtil;

/**
 * Dialog button that opens the app settings.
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
    // The button index is ignored; any click opens the settings.
    new AppSettingsUtil(this.loginActivity).openSettings();
  }
}
