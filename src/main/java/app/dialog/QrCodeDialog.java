/*
 * Dialog that shows a QR code with its caption, a prompt to fetch one, or a failure hint with a
 * retry button, depending on qrContent and hintText. Both values come from the Builder or from
 * setContent, and updateContent redraws the views from them. updateContent returns early until
 * onCreate has found the views, so setContent before the first show only stores the values. Clicks
 * are passed to the caller through QrCodeCallback. startCountDown runs a CloseCountDownTimer that
 * writes into countDownText and dismisses the dialog at zero.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.qrcode.encoding.QrCodeEncoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.gardevik.tms.R;
import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;

/**
 * 二维码弹窗
 */
public class QrCodeDialog extends AlertDialog {
    private Context context;

    private TextView diversionText;

    private ImageView qrImage;
    private String qrContent;

    private TextView infoText;
    private String hintText;

    private TextView errorText;

    private Button retrieveButton;
    //倒计时
    TextView countDownText;

    /**
     * onFetchClick comes from the underlined prompt when there is no content. onRetryClick comes
     * from the retrieve button in the failure and loaded states. The dialog only invokes these;
     * any new content arrives through setContent.
     */
    public interface QrCodeCallback {
        void onFetchClick();

        void onRetryClick();
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private QrCodeCallback callback;
        private String hintText;

        public Builder setCallback(QrCodeCallback cb) {
            this.callback = cb;
            return this;
        }

        public Builder setHintText(String text) {
            this.hintText = text;
            return this;
        }

        private String qrContent;

        public Builder setQrContent(String content) {
            this.qrContent = content;
            return this;
        }

        public QrCodeDialog build() {
            QrCodeDialog dialog = new QrCodeDialog(context, R.style.AppTheme_Dialog_NoTitleAndBackGround);
            dialog.qrContent = this.qrContent;
            dialog.hintText = this.hintText;
            dialog.callback = this.callback;
            return dialog;
        }
    }

    private QrCodeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qrcode);
        diversionText = (TextView) findViewById(R.id.tv_diversion);
        qrImage = (ImageView) findViewById(R.id.iv_qr);
        infoText = (TextView) findViewById(R.id.tv_info);
        errorText = (TextView) findViewById(R.id.tv_error);
        retrieveButton = (Button) findViewById(R.id.btn_retrieve);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        updateContent();
    }

    /**
     * Set only through the Builder. A null callback is allowed and makes both clicks do nothing.
     */
    private QrCodeCallback callback;

    private void updateContent() {
        // These views are null before onCreate, so the early return turns a setContent call made
        // before then into a plain store.
        if (infoText == null || qrImage == null || retrieveButton == null) {
            return;
        }

        // Empty strings, null and the literal text "null" all count as missing. The same test is
        // applied to hintText, which chooses between the fetch prompt and the failure state.
        if (TextUtils.isEmpty(qrContent) || "null".equals(qrContent)) {
            if (TextUtils.isEmpty(hintText) || "null".equals(hintText)) {
                // 未获取
                diversionText.setText(null);
                errorText.setText(null);
                infoText.setText(Html.fromHtml("<u>点击获取二维码</u>"));
                infoText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title));
                infoText.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onFetchClick();
                    }
                });
                qrImage.setImageBitmap(null);
                retrieveButton.setVisibility(View.GONE);
                retrieveButton.setOnClickListener(null);
            } else {
                // 获取失败
                diversionText.setText(null);
                errorText.setText(null);
                infoText.setText(hintText);
                infoText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
                infoText.setOnClickListener(null);
                qrImage.setImageBitmap(null);
                retrieveButton.setVisibility(View.VISIBLE);
                retrieveButton.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onRetryClick();
                    }
                });
            }
        } else {
            // In the loaded state the retrieve button stays visible and still calls onRetryClick.
            infoText.setText(null);
            infoText.setOnClickListener(null);
            retrieveButton.setVisibility(View.VISIBLE);
            retrieveButton.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onRetryClick();
                }
            });

            try {
                Log.i("mQrCode", this.qrContent);
                // Content starting with "http" is treated as an image URL and loaded by Glide with
                // a placeholder and no animation. Any other text is encoded locally by
                // QrCodeEncoder, with 800 passed as the size.
                if (this.qrContent.startsWith("http")) {
                    DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(qrContent);
                    requestBuilder.placeholder(R.drawable.loading_1);
                    requestBuilder.dontAnimate();
                    requestBuilder.into(qrImage);
                } else {
                    qrImage.setImageBitmap(QrCodeEncoder.createQrCode(this.qrContent, 800));
                }
            } catch (WriterException | UnsupportedEncodingException e) {
                e.printStackTrace();
                qrImage.setImageBitmap(null);
            }

            // The caption is the hint prefix string followed by the raw content, even when that
            // content is a URL.
            String diversionStr = getContext().getString(R.string.dialog_hint_diversion) + qrContent;
            diversionText.setText(diversionStr);
            // A hint next to a valid code goes to errorText; with no hint errorText is cleared.
            if (!TextUtils.isEmpty(hintText) && !"null".equals(hintText)) {
                errorText.setText(hintText);
            } else {
                errorText.setText(null);
            }
        }
    }

    /**
     * 开始关闭倒计时
     *
     * @param totalDuration 总共时间单位秒
     * @param interval      间隔时间单位秒
     */
    public void startCountDown(int totalDuration, int interval) {
        // Seconds become milliseconds and the tick interval is shortened by 10 ms, so (30, 1)
        // gives a 30000 ms timer ticking every 990 ms. No reference to the timer is kept, so each
        // call starts another one and earlier ones keep running.
        CountDownTimer timer = new CloseCountDownTimer(this, totalDuration * 1000, interval * 1000 - 10);
        timer.start();
    }

    /**
     * Updates both values together and redraws at once if the views exist. A null qrContent
     * returns the dialog to the fetch prompt or the failure state, depending on hintText.
     */
    public void setContent(String qrContent, String hintText) {
        this.qrContent = qrContent;
        this.hintText = hintText;
        updateContent();
    }
}
