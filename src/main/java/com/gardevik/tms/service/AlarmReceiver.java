/*
 * Broadcast receiver that starts PositionService, both for the alarm that service schedules and
 * for package broadcasts that name this app itself.
 */
package com.gardevik.tms.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent i;
            // An intent with data starts the service only when the data is exactly package:
            // followed by this app's name; any other data is ignored.
            if (intent.getData() != null) {
                if (intent.getData().toString().equals("package:" + context.getPackageName())) {
                    i = new Intent(context, PositionService.class);
                } else return;
            } else {
                i = new Intent(context, PositionService.class);
            }
            context.startService(i);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
