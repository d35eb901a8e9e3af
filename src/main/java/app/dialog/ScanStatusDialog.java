/*
 * Dialog telling the user that a scan succeeded and whether to enter or leave, chosen by a status
 * string given to the Builder. onCreate finds the text and the button and calls updateStatus once;
 * nothing changes the status after that.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.gardevik.tms.R;

/**
 * 扫码提示
 */
public class ScanStatusDialog extends AlertDialog {
    private Context context;

    private String statusText;

    private TextView infoText;

    private Button retrieveButton;

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private String statusText;

        public Builder setStatusText(String statusText) {
            this.statusText = statusText;
            return this;
        }

        public ScanStatusDialog build() {
            ScanStatusDialog dialog = new ScanStatusDialog(context, R.style.AppTheme_Dialog_NoTitleAndBackGround);
            dialog.statusText = this.statusText;
            return dialog;
        }
    }

    /**
     * The constructor is protected, but only the Builder assigns statusText, and updateStatus
     * needs that value to be set.
     */
    protected ScanStatusDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dingyistatus);
        infoText = (TextView) findViewById(R.id.tv_info);
        retrieveButton = (Button) findViewById(R.id.btn_retrieve);

        updateStatus();
    }

    private void updateStatus() {
        if (infoText == null || retrieveButton == null) {
            return;
        }
        // "2" shows the enter message and "3" the leave message, and both make the button dismiss
        // the dialog. Any other value leaves the layout's own text and sets no button listener.
        // statusText must be non-null because equals is called on it.
        if (statusText.equals("2")) {
            infoText.setText("扫码成功,请入场!");
            retrieveButton.setOnClickListener(v -> dismiss());
        }
        if (statusText.equals("3")) {
            infoText.setText("扫码成功,请离场!");
            retrieveButton.setOnClickListener(v -> dismiss());
        }
    }
}
