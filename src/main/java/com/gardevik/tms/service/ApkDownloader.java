/*
 * Downloads an APK over HTTP on a new thread and pushes percentage progress to the given
 * ProgressDialog. On success it dismisses the dialog and opens the system installer for the saved
 * file. Every dialog call is posted to mainHandler, because downloadFile runs on the worker
 * thread. On an IOException the dialog is dismissed and the caller's handler receives an empty
 * message whose what is 0.
 */
package com.gardevik.tms.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk：进度显示在ProgressDialog上，下载完成后打开安装界面；下载失败时给handler发一条消息
 */
public class ApkDownloader {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApkDownloader(Context context) {
        this.context = context;
    }

    public void download(final String url, final ProgressDialog progressDialog, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File apk = downloadFile(url, progressDialog);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            install(apk);
                        }
                    });
                } catch (IOException e) {
                    Log.e("ApkDownloader", "download: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                    // Sent from the worker thread and handled on the looper the caller's handler
                    // belongs to; what is always 0.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private File downloadFile(String url, final ProgressDialog progressDialog) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        try {
            // Any status other than 200 becomes an IOException, so download() takes its failure
            // path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length, and progress then stays at 0
            // for the whole download.
            final int total = connection.getContentLength();
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = context.getCacheDir();
            }
            // The name is fixed, so each download overwrites the previous file; the external
            // downloads directory is used when available, else the internal cache directory.
            File apk = new File(dir, "update.apk");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                int len;
                int done = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Multiplying as long avoids int overflow for files over about 21 MB, since
                    // done 30,000,000 times 100 exceeds Integer.MAX_VALUE. Example: total
                    // 4,000,000 and done 1,000,000 give 25.
                    final int progress = total > 0 ? (int) (done * 100L / total) : 0;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(progress);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            return apk;
        } finally {
            connection.disconnect();
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context need not be an Activity, and starting an activity from any other
        // context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider_local", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
