/*
 * Builds an untitled dialog from dialog_custom and keeps its text field and two buttons for
 * callers to use.
 */
package com.gardevik.tms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.gardevik.tms.R;

/**
 * 输入弹框: one text field with OK and cancel buttons; the caller reads the text in its OK listener.
 */
public class CustomDialog extends Dialog {

    private EditText editText;
    private Button positiveButton;
    private Button negativeButton;

    public CustomDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_NoTitleAndBackGround);
        // The no-title feature must be requested before setContentView, because Android throws if
        // a window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        editText = (EditText) findViewById(R.id.et_input);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
    }

    /**
     * Typed as View, so a caller reading the input must cast the result to EditText.
     */
    public View getEditText() {
        return editText;
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
