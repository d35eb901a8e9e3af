/*
 * Reads a QR code either from live camera frames or from a picked image. onResume opens the camera
 * and starts the preview if the surface already exists; otherwise surfaceCreated starts it. Each
 * preview start asks for a single frame. onPreviewFrame decodes it and asks for the next frame
 * only after a miss, so frames are handled one at a time. The album path decodes a downscaled copy
 * through the same decode method. onPause frees the camera, so each resume opens it again.
 */
package com.gardevik.tms.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.tms.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

/**
 * 二维码扫描页：从相机预览帧或相册图片中识别二维码。
 * 识别结果以 extra "Result" 返回（结果码 30），调用方传入的 "wmap" 原样带回。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Package-private, so a caller in this package can compare its onActivityResult resultCode
     * with it. It is neither RESULT_OK (-1) nor RESULT_CANCELED (0).
     */
    static final int RESULT_SCAN = 30;
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Null while paused or after opening failed. Callers of startPreview check it first.
     */
    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.CaptureActivity_a);
        TextView album = (TextView) findViewById(R.id.tv_right);
        album.setText(R.string.CaptureActivity_d);
        album.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE));
        findViewById(R.id.img_bank).setOnClickListener(new CaptureCloseClickListener(this));
        holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() returns null when there is no back-facing camera and throws
        // RuntimeException when the camera is busy or access is denied. Both cases end with camera
        // null.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            // 无相机时仍可从相册选择
            Toast.makeText(this, R.string.CaptureActivity_c, Toast.LENGTH_SHORT).show();
        } else if (holder.getSurface() != null && holder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // Clearing the callback before stopping means no further frame reaches onPreviewFrame
            // for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            // Rotates only the on-screen preview. The bytes handed to onPreviewFrame keep the
            // sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // With the default NV21 format, the first width*height bytes are the luminance plane read
        // here. The final false means no horizontal mirroring.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false));
        if (text != null) {
            returnResult(text);
        } else if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = loadBitmap(data.getData());
        String text = null;
        if (bitmap != null) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // One ARGB int per pixel, the layout RGBLuminanceSource reads. A 1000x750 bitmap needs
            // 750000 ints.
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            text = decode(new RGBLuminanceSource(w, h, pixels));
        }
        if (text != null) {
            returnResult(text);
        } else {
            // Shown both when the image could not be loaded and when no code was found in it.
            Toast.makeText(this, R.string.CaptureActivity_b, Toast.LENGTH_SHORT).show();
        }
    }

    /** 读取图片，边长缩小到 1024 左右以内 */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles sample until the longer side divided by it is at most 1024. For example,
            // 4000x3000 gives 4000, then 2000, then 1000, so sample is 4. If reading the bounds
            // failed, outWidth is -1 and sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
                sample *= 2;
            }
            // Fresh options turn inJustDecodeBounds off again. The stream is reopened because the
            // first pass consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 识别二维码，未识别到返回 null */
    static String decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns the luminance into black and white. NotFoundException,
            // ChecksumException and FormatException from decode all become null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private void returnResult(String text) {
        Intent data = new Intent();
        data.putExtra("Result", text);
        data.putExtra("wmap", getIntent().getSerializableExtra("wmap"));
        setResult(RESULT_SCAN, data);
        finish();
    }
}
