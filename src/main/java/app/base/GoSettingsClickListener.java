/*
 * Positive button of the permission-denied dialog. It builds an AppSettingsUtil on the activity's
 * context field and calls openSettings. The activity itself is not finished.
 */
package app.base;

import android.content.DialogInterface;

import app.tms.util.AppSettingsUtil;

class GoSettingsClickListener implements DialogInterface.OnClickListener {
        final PermissionDeniedCallback callback;

        GoSettingsClickListener(PermissionDeniedCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            AppSettingsUtil settingsUtil = new AppSettingsUtil(callback.activity.context);
            settingsUtil.openSettings();
        }
    }
