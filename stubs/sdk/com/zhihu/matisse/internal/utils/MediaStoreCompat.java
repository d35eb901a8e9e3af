// Stand-in for the Matisse image picker (com.zhihu.matisse): takes a photo with the system camera
// (ACTION_IMAGE_CAPTURE into a new JPEG file shared through the strategy's FileProvider authority) and
// remembers the file's path for onActivityResult.
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes only an Activity, unlike Matisse, which also accepts a Fragment and keeps the photo's Uri
 * besides its path.
 */
public class MediaStoreCompat {
    private final WeakReference<Activity> activity;
    private CaptureStrategy captureStrategy;
    private String currentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        this.captureStrategy = strategy;
    }

    /** Starts the camera for a result with this request code; does nothing when no camera app answers. */
    public void dispatchCaptureIntent(Context context, int requestCode) {
        Activity host = activity.get();
        if (host == null) return;
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture.resolveActivity(context.getPackageManager()) == null) return;
        File photoFile = createImageFile(context);
        if (photoFile == null) return;
        currentPhotoPath = photoFile.getAbsolutePath();
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, captureStrategy.authority, photoFile));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        host.startActivityForResult(capture, requestCode);
    }

    private File createImageFile(Context context) {
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File dir = captureStrategy != null && captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) return null;
        if (!dir.exists() && !dir.mkdirs()) return null;
        // Skips Matisse's check that storage is mounted, where Matisse returns null.
        return new File(dir, name);
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
