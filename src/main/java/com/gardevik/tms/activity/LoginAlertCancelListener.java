/*
 * Dialog button listener that holds a LoginActivity reference but does nothing when clicked.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class LoginAlertCancelListener implements DialogInterface.OnClickListener
{
  final LoginActivity loginActivity;

  LoginAlertCancelListener(LoginActivity loginActivity)
  {
    this.loginActivity = loginActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
