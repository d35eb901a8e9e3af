/*
 * Negative button of the permission-denied dialog. Pressing it finishes the activity whose
 * permission request was refused.
 */
package app.base;

import android.content.DialogInterface;

class FinishOnNegativeClickListener implements DialogInterface.OnClickListener {
        final PermissionDeniedCallback callback;

        FinishOnNegativeClickListener(PermissionDeniedCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            callback.activity.finish();
        }
    }
