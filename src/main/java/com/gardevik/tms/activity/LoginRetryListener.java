/*
 * Dialog button listener that sends an empty message with what set to 0 to LoginActivity's
 * handler, which decides what the retry does.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;

class LoginRetryListener implements DialogInterface.OnClickListener {

    final LoginActivity loginActivity;

    LoginRetryListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        loginActivity.handler.sendEmptyMessage(0);
    }
}
