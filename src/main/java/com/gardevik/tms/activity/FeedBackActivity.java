/*
 * Shows a feedback form whose commit button posts a title, content and the stored user's id to the
 * server. The header's right-hand text starts the error-log upload by running FeedBackSubmitTask
 * on a new thread behind a loading view that cannot be cancelled. compressErrorLog zips the
 * ErrorLog external-files directory into a dated archive, uploadFile sends a log through
 * EmailSender and posts a success or failure toast back through the handler, and deleteErrorLogs
 * empties that directory while keeping it.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.tms.util.EmailSender;
import app.tms.util.LocaleUtil;
import app.tms.util.PreferenceUtil;
import app.tms.util.ZipUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.User;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.btn_commit)
    Button btn_commit;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.img_bank)
    ImageView img_bank;
    @Bind(R.id.tv_right)
    TextView tv_right;

    /**
     * Created with the activity, so it uses the main thread's looper; runnables posted from the
     * background upload thread show their toasts there.
     */
    Handler handler = new Handler();

    private void saveFeedback(String title, String content) {
        // Requires a User saved under user_info; both the cast and getId() assume one is there.
        User user = (User) PreferenceUtil.get(this, "user_info");
        final RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("content", content);
        params.put("user_id", user.getId());

        // The reply is left to FeedBackResponseHandler, which receives this activity.
        HttpRequests.postWithLocation("/feedback/saveContent?", params, new FeedBackResponseHandler(this));
    }

    /**
     * @param path     文件路径
     * @param username 用户名
     * @param password 密码
     */
    void uploadFile(final String path, final String username, final String password) {
        // Blocks the calling thread while the log is sent; any exception, of any type, ends in the
        // failure toast instead of the success one.
        try {
            EmailSender.sendErrorLog(path, username, password);
            handler.post(new FeedBackSuccessToast(this));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new FeedBackFailureToast(this));
        }
    }

    /**
     * Recursive and depth first: children are always passed true, so each subdirectory is emptied
     * before its own delete check, while the top path is removed only when delete is true.
     * Example: deleteFiles(ErrorLog, false) over ErrorLog/a.txt and ErrorLog/sub/b.txt removes
     * b.txt, then sub, then a.txt, and keeps ErrorLog.
     */
    private void deleteFiles(String path, boolean delete) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteFiles(f.getAbsolutePath(), true);
                }
            }
            if (delete) {
                // A directory is removed only when its listing is empty, so one child that could
                // not be deleted keeps every directory above it.
                if (!file.isDirectory() || file.listFiles().length == 0) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 清空外部文件错误日志目录
     */
    final void deleteErrorLogs() {
        // getExternalFilesDir returns null when external storage is unavailable, and then nothing
        // is deleted.
        File dir = this.getExternalFilesDir("ErrorLog");
        if (dir != null) {
            deleteFiles(dir.getAbsolutePath(), false);
        }
    }

    final void uploadErrorLog() {
        // The toast and loading view appear on the caller's thread before the background thread
        // starts.
        Toast.makeText(this, "开始压缩并上传异常日志", Toast.LENGTH_SHORT).show();
        showLoadingUncancelable();
        new Thread(new FeedBackSubmitTask(this)).start();
    }

    final String compressErrorLog() {
        String path = null;
        // get sdcard dir for save log
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        File srcDir = this.getExternalFilesDir("ErrorLog");
        // Passing null gives the app's external files root, so the archive sits beside the
        // ErrorLog directory being zipped, not inside it.
        File destDir = this.getExternalFilesDir(null); // android/data/packagename/files

        if (srcDir != null && srcDir.exists()) {
            // The name has day precision only, so a second archive made on the same day reuses the
            // same file name.
            File zipFile = new File(destDir, "ErrorLog_" + sf.format(new Date()) + ".zip");
            String src = srcDir.getAbsolutePath();
            String dest = zipFile.getAbsolutePath();

            // path stays null when the zip throws or when the source directory is missing, so
            // callers must check for null.
            try {
                ZipUtil.zipFiles(src, dest);
                path = zipFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                saveFeedback(et_title.getText().toString(), et_content.getText().toString());
                break;
            case R.id.img_bank:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);

        btn_commit.setOnClickListener(this);
        tv_title.setText(LocaleUtil.getString2(context, R.string.FeedBackActivity_a));
        img_bank.setOnClickListener(this);

        // The right-hand header text becomes the upload trigger rather than a plain label.
        tv_right.setText("自动发送日志");
        tv_right.setOnClickListener(new FeedBackSubmitClickListener(this));
    }
}
