/*
 * Cancel listener used by BaseActivity.showLoading: cancelling the loading dialog finishes the
 * activity that showed it.
 */
package app.base;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
        final BaseActivity activity;

        FinishOnCancelListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            activity.finish();
        }
    }
