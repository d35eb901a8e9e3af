/*
 * Timer started by QrCodeDialog.startCountDown. On each tick it writes the seconds left into the
 * dialog's countDownText, and at the end it clears that text and dismisses the dialog.
 */
package app.dialog;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

/**
 * 弹窗关闭倒计时
 */
class CloseCountDownTimer extends CountDownTimer {
        final QrCodeDialog dialog;

        CloseCountDownTimer(QrCodeDialog dialog, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.dialog = dialog;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView countDownText = dialog.countDownText;
            // The 15 ms is added before integer division. For example, 2990 ms left gives
            // (2990+15)/1000 = 3, while 1980 ms gives 1.
            countDownText.setText("窗口将于" + (millisUntilFinished + 15) / 1000 + "s 后关闭");
            Log.d("CountDownTextViewHelper", "time = " + millisUntilFinished + " text = " + (millisUntilFinished + 15) / 1000);
        }

        @Override
        public void onFinish() {
            dialog.countDownText.setText("");
            dialog.dismiss();
        }
    }
