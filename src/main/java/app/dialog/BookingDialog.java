/*
 * Shows a dialog built from the booking layout whose single button only dismisses it. The
 * constructor is protected, so instances come from the nested builder, which always applies the
 * no-title, no-background dialog style.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.gardevik.tms.R;

public class BookingDialog extends AlertDialog {

    private final Context context;
    private Button bookingButton;

    protected BookingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_booking);
        // The button lookup must follow setContentView, because before that call the dialog has no
        // view to search.
        bookingButton = findViewById(R.id.btn_booking);
        bookingButton.setOnClickListener((view) -> this.dismiss());
    }

    public static class BookingDialogBuilder {
        private Context context;

        public BookingDialogBuilder(Context context) {
            this.context = context;
        }

        public BookingDialog build() {
            return new BookingDialog(context, R.style.AppTheme_Dialog_NoTitleAndBackGround);
        }
    }
}
