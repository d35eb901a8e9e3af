/*
 * Cancel listener set by showLoadingUncancelable. Cancelling that loading dialog finishes the
 * activity, the same action FinishOnCancelListener takes.
 */
package app.base;

import android.content.DialogInterface;

class ProgressFinishOnCancelListener implements DialogInterface.OnCancelListener {
        final BaseActivity activity;

        ProgressFinishOnCancelListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            activity.finish();
        }
    }
