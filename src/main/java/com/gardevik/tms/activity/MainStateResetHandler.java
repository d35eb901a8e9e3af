/*
 * Any message it receives clears MainActivity's static exitFlag, whatever its what value.
 */
package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

final class MainStateResetHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainActivity.exitFlag = false;
    }
}
