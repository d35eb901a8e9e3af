/*
 * Lets a user take up to four photos of a ship point, record its location and upload the photos
 * one by one. Camera results (request 13) go into a de-duplicated path set that feeds the grid
 * adapter and the upload queue picPaths. Submit needs at least one photo, posts the cached GPS
 * location when it is under ten minutes old, and otherwise shows a locating dialog with a
 * countdown. Uploads share uploadIndex and failedPaths: uploadNext starts the next photo, and
 * onUploadFailed either continues or, after the last photo, deletes compressed copies and offers
 * to send error logs.
 */
package com.gardevik.tms.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.tms.util.UserUtil;
import app.ui.toast.ToastUtil;
import app.tms.util.EmailSender;
import app.tms.util.ErrorLogWriter;
import app.tms.util.ImageCompressor;
import app.tms.util.LocaleUtil;
import app.tms.util.StorageUtils;
import app.tms.util.ZipUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.db.PositionDatabase;
import com.gardevik.tms.gps.GPSLocationServer;
import com.loopj.android.http.RequestParams;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class VerifyShippointActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 600_000 ms is ten minutes; submit posts a cached location only if it is younger than this.
     */
    final long locationValidMillis = 600_000;
    ProgressDialog locatingDialog;
    @Bind(R.id.et_remark)
    EditText et_remark;
    @Bind(R.id.gv_add_pic)
    GridView gv_add_pic;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.btn_sure)
    Button btn_sure;
    @Bind(R.id.zhengchang_xianshi)
    LinearLayout zhengchang_xianshi;
    /**
     * A set, so a path chosen twice is kept once; picPaths is rebuilt from it and follows hash
     * order, not capture order.
     */
    Set<String> selectedPaths = new HashSet<>();
    ShippointImageAdapter imageAdapter;
    /**
     * Backs both the grid cells and the upload queue indexed by uploadIndex.
     */
    List<String> picPaths = new ArrayList<>();
    private PositionDatabase database;
    int clickCount = 0;
    private String shippointId;
    private String phone;
    /**
     * startLocating shows the current value and then decrements it, e.g. the dialog shows 30 and
     * the field becomes 29.
     */
    int countdownSeconds = 30;
    /**
     * Receives the countdown messages posted by the handler built in startLocating.
     */
    Handler.Callback countdownCallback = new VerifyShippointLocationCallback(this);
    /**
     * Index of the next path in picPaths to upload. It moves forward as an upload starts, so a
     * value equal to picPaths.size() means the last upload has already begun.
     */
    int uploadIndex = 0;
    List<String> failedPaths = new ArrayList<>();
    /**
     * Created with the activity, so it posts to the main thread; exportFile uses it to show its
     * result toasts.
     */
    Handler handler = new Handler();
    /**
     * Kept after dispatching the capture intent so onActivityResult can read the new photo's path.
     */
    private MediaStoreCompat picker;

    /**
     * Sends the ship point id, latitude, longitude and phone with a 20 s timeout; the reply goes
     * to VerifyShippointCommitHandler along with the location.
     */
    void postLocation(BDLocation location) {
        RequestParams params = new RequestParams();
        params.put("shippoint", shippointId);
        params.put("lat", location.getLatitude());
        params.put("lon", location.getLongitude());
        params.put("phone", phone);
        HttpRequests.postWithLocationAndTimeout("http://tms.example/tms/shippoint/ptInitLocation", params, 20_000, new VerifyShippointCommitHandler(this, location));
    }

    /**
     * retryTime counts attempts from 0; a FileNotFoundException retries while it is below 2, so
     * one path is tried three times (0, 1, 2) before onUploadFailed.
     */
    void uploadImage(String path, int retryTime) {
        try {
            File tmpDir = getExternalFilesDir("Temp");
            String fileToUpload;
            if (path.endsWith(".jpg") || path.endsWith(".png")) {
                // A missing file is only logged here; the failure shows up when the File is added
                // to the request.
                if (!StorageUtils.fileExists(path)) {
                    ErrorLogWriter.appendErrorLog(this, "file Is not Exists:" + path);
                }
                File originFile = new File(path);
                // Example: /sd/Pictures/a.jpg with tmpDir /ext/Temp becomes /ext/Temp/a_c.jpg;
                // without tmpDir it becomes /sd/Pictures/a_c.jpg. deleteTempFiles rebuilds this
                // same name, so both formulas must stay equal.
                fileToUpload = tmpDir != null ? tmpDir.getAbsolutePath() + File.separator
                        + originFile.getName().substring(0, originFile.getName().length() - 4) + "_c" + path.substring(path.length() - 4)
                        : path.substring(0, path.length() - 4) + "_c" + path.substring(path.length() - 4);
                // The image is scaled to fit 1000x1000 and then written compressed, so the
                // original file stays untouched. A file that cannot be decoded gets no copy, and
                // the upload below fails as file not found.
                Bitmap bitmap = ImageCompressor.decodeScaledBitmap(this, path, 1000.0F, 1000.0F);
                if (bitmap != null) {
                    ImageCompressor.saveCompressed(bitmap, fileToUpload, 300);
                }
            } else {
                // Only names ending in lower-case ".jpg" or ".png" are compressed; any other path,
                // e.g. "x.JPG", is sent unchanged.
                fileToUpload = path;
            }
            RequestParams params = new RequestParams();
            params.add("phone", phone);
            params.add("shippoint", shippointId);
            params.put("file", new File(fileToUpload));
            // The 60 s timeout covers the whole file upload; the handler gets the original path
            // and attempt count for its own retry or failure.
            HttpRequests.postWithLocationAndTimeout("http://tms.example/tms/shippoint/ptInitImg", params, 60_000, new VerifyShippointPicUploadHandler(this, path, retryTime));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ErrorLogWriter.appendErrorLog(this, "pic upload---path:" + path + ",count:" + retryTime + ",file not found:" + e.getMessage());
            if (retryTime < 2) {
                uploadImage(path, retryTime + 1);
            } else {
                onUploadFailed(path);
            }
        }
    }

    void exportFile(String path, String userName, String password) {
        try {
            // The send call may throw; either outcome is reported by a toast posted through the
            // handler.
            EmailSender.sendErrorLog(path, userName, password);
            handler.post(new VerifySuccessToast(this));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new VerifyFailureToast(this));
        }
    }

    /**
     * Children are always deleted with delFolder true; the given folder itself goes only if
     * delFolder is true and it is now empty. clearErrorLogs passes false, which empties the folder
     * and keeps it.
     */
    private void deleteFiles(String path, boolean delFolder) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFiles(f.getAbsolutePath(), true);
            }
        }
        if (delFolder) {
            if (!file.isDirectory() || file.listFiles().length == 0) {
                file.delete();
            }
        }
    }

    void buildPathList(List<String> list) {
        // A null or empty list returns without work.
        if (list == null || list.size() <= 0) {
            return;
        }
        Random random = new Random(System.currentTimeMillis());
        String pathList = "";
        long time = System.currentTimeMillis();
        String key = time + "" + random.nextLong();
        for (String item : list) {
            pathList += item + ",";
        }
        pathList.substring(0, pathList.length() - 1);
    }

    /**
     * Called once per failed photo. When uploadIndex equals picPaths.size() every upload has
     * begun, so this failure ends the run: compressed copies are deleted and the error dialog
     * opens. Otherwise the next photo starts.
     */
    final void onUploadFailed(String path) {
        failedPaths.add(path);
        if (uploadIndex >= picPaths.size()) {
            buildPathList(failedPaths);
            deleteTempFiles();
            showErrorDialog("图片上传失败");
        } else {
            uploadNext();
        }

    }

    /**
     * Shows a toast and then a dialog; "否" goes to UploadFailDialogListener and "发送" to
     * LogUploadDialogListener, each given the same message.
     */
    void showErrorDialog(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message + ",是否发送异常日志？");
        builder.setNegativeButton("否", new UploadFailDialogListener(this, message));
        builder.setPositiveButton("发送", new LogUploadDialogListener(this, message));
        builder.create().show();
    }

    private void startLocating(String type) {
        locatingDialog = new ProgressDialog(this);
        // type is the last location's loc type as text, or empty when there was no location.
        locatingDialog.setTitle("定位失败.." + type);
        locatingDialog.setMessage(String.format("正在收集位置信息 %d .. ", countdownSeconds--));
        locatingDialog.setCancelable(false);
        locatingDialog.show();
        // The handler uses the main looper with countdownCallback; the first message (what 0)
        // arrives after one second.
        final Handler countdownHandler = new Handler(getMainLooper(), countdownCallback);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    final void clearErrorLogs() {
        File errorLogDir = getExternalFilesDir("ErrorLog");
        if (errorLogDir != null) {
            deleteFiles(errorLogDir.getAbsolutePath(), false);
        }
    }

    /**
     * Deletes only compressed copies; the photos in picPaths themselves are left on disk.
     */
    final void deleteTempFiles() {
        File tmpDir = getExternalFilesDir("Temp");
        for (String string : picPaths) {
            if (!string.endsWith(".jpg") && !string.endsWith(".png")) {
                continue;
            }
            File originFile = new File(string);
            String compressPath = tmpDir != null ? tmpDir.getAbsolutePath() + File.separator
                    + originFile.getName().substring(0, originFile.getName().length() - 4) + "_c" + string.substring(string.length() - 4)
                    : string.substring(0, string.length() - 4) + "_c" + string.substring(string.length() - 4);
            File compressFile = new File(compressPath);
            if (compressFile.exists()) {
                compressFile.delete();
            }
        }
    }

    /**
     * upload pic
     */
    final void uploadNext() {
        // Starts at most one upload per call. The index moves on first: a picture that fails at
        // once (no file) reaches onUploadFailed before uploadImage returns, and must not be
        // started again.
        if (uploadIndex < picPaths.size()) {
            uploadImage(picPaths.get(uploadIndex++), 0);
        }
    }

    /**
     * Add Photo
     */
    final void onAddPhotoClick() {
        // Adding a photo always goes through the camera capture in openPicker.
        openPicker();
    }

    private void openPicker() {
        // Capture needs a Pictures folder on external storage and enough free space; both failures
        // show the same toast.
        boolean result = StorageUtils.createDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures");
        boolean isEnough = StorageUtils.hasEnoughSpace();
        if (result) {
            if (isEnough) {
                picker = new MediaStoreCompat(this);
                // The FileProvider authority is the package name plus ".fileprovider_mattise"; it
                // must match the manifest entry or the capture fails.
                picker.setCaptureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider_mattise"));
                // Request code 13 is the branch in onActivityResult that reads picker's photo
                // path.
                picker.dispatchCaptureIntent(this, 13);
            } else {
                //请确保手机存储空间充足
                ToastUtil.showToast(this, "内存不足, 请确保手机内存空间充足!");
            }


        } else {
            ToastUtil.showToast(this, "内存不足, 请确保手机内存空间充足!");
        }
    }

    /**
     * Commit
     */
    private void submit() {

        Log.e("TGA", "当前网络状态" + UserUtil.getNetworkType(context));
        // Logged before the photo check, so each tap on submit leaves an entry.
        ErrorLogWriter.appendErrorLog(this, "开始提交");
        if (picPaths.size() < 1) {
            ToastUtil.showToast(this, "请提供该配送点照片!");
            return;

        }
        GPSLocationServer server = GPSLocationServer.getInstance();
        long lastLocationTime = server.getLastLocationTime();
        BDLocation myLocation = server.getBdLocation();

        // Example: a location fixed 5 minutes ago is posted at once; one 11 minutes old, or none,
        // starts the locating countdown.
        if (System.currentTimeMillis() - lastLocationTime < locationValidMillis && myLocation != null) {
            postLocation(myLocation);
        } else {
            String strLocType = myLocation == null ? "" : String.valueOf(myLocation.getLocType());
            startLocating(strLocType);
        }
    }

    /**
     * Returns null when the ErrorLog folder is absent or zipping throws. The name holds only the
     * date, e.g. ErrorLog_20240105.zip, so calls on one day target the same file.
     */
    final String zipErrorLog() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        File logDir = getExternalFilesDir("ErrorLog");
        File zipDir = getExternalFilesDir(null);

        if (logDir == null || !logDir.exists()) {
            return null;
        }

        File zipFile = new File(zipDir, "ErrorLog_" + formatter.format(new Date()) + ".zip");

        try {
            ZipUtil.zipFiles(logDir.getAbsolutePath(), zipFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return zipFile.getAbsolutePath();
    }

    /**
     * Builds an EXIF rational string. Example: 31.5 gives degrees 31, 0.5×60 = 30 minutes, 0
     * seconds, so "31/1,30/1,0/1". Degrees keep their sign while minutes and seconds are made
     * positive; seconds are truncated to whole numbers.
     */
    public String toExifCoordinate(double coordinate) {

        // get the whole degree
        String intdegree = String.valueOf((int) coordinate);

        double tmp = coordinate % 1.0;

        // get minutes
        tmp *= 60;
        double minutes = tmp % 1.0;
        int min = (int) tmp;
        min = min < 0 ? min * -1 : min;
        String intminute = String.valueOf(min);


        //get seconds
        tmp = minutes * 60;
        tmp = tmp < 0 ? tmp * -1 : tmp;
        String nominator = String.valueOf((int) tmp);
        String second = nominator + "/" + 1;

        // build string
        return intdegree + "/" + 1 + "," + intminute + "/" + 1 + ","
                + second;

    }

    /**
     * Writes GPS tags only into an existing file; any exception is caught and ignored, so the
     * caller gets no signal.
     */
    public void writeGpsExif(String path, double lat, double lng) {
        File file = new File(path);
        if (file.exists()) {
            try {
                // get exif
                ExifInterface exif = new ExifInterface(path);

                String latitude = exif
                        .getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                String longitude = exif
                        .getAttribute(ExifInterface.TAG_GPS_LONGITUDE);

                // Tags are written only when the photo has neither latitude nor longitude, so
                // existing camera GPS data is kept.
                if (latitude == null && longitude == null) {

                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE,
                            toExifCoordinate(lat));
                    // A value of exactly 0 takes "S" here and "W" for longitude, since only values
                    // above 0 give N or E.
                    exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat > 0 ? "N"
                            : "S");
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,
                            toExifCoordinate(lng));
                    exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lng > 0 ? "E"
                            : "W");
                    exif.saveAttributes();
                }

            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 12 takes paths from a Matisse result and merges them into the same set as camera
        // photos.
        if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            List<String> stringList = Matisse.obtainPathResult(data);
            selectedPaths.addAll(stringList);
            picPaths.clear();
            // picPaths is cleared and refilled from the set, then the adapter is set again so the
            // grid redraws.
            picPaths.addAll(new ArrayList<>(selectedPaths));
            gv_add_pic.setAdapter(imageAdapter);
        }
        if (requestCode == 13 && resultCode == RESULT_OK) {
            // picker is set only by openPicker, which dispatched this request 13.
            String localPath = picker.getCurrentPhotoPath();
            selectedPaths.add(localPath);
            picPaths.clear();
            picPaths.addAll(new ArrayList<>(selectedPaths));
            gv_add_pic.setAdapter(imageAdapter);
            //给照片写经纬度
            String s = MyApplication.sharedPrefs.getString("loc_bd");
            // The stored "loc_bd" string is read as "longitude,latitude": e.g. "116.4,39.9" writes
            // latitude 39.9 and longitude 116.4.
            writeGpsExif(localPath, Double.valueOf(s.split(",")[1]), Double.valueOf(s.split(",")[0]));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bank:
                finish();
                break;
            case R.id.tv_right:
                //清空数据库数据
                if (database == null) {
                    // The database is created on the first tap of tv_right and reused afterwards.
                    database = PositionDatabase.getInstance(context);// 创建PositionDatabase对象
                }

                // tv_right is hidden in onCreate, so this only runs if the view is made visible
                // elsewhere.
                database.deleteAllImgs();
                break;
            case R.id.btn_sure:
                // clickCount is reset to 0 on each tap on the confirm button, before submit runs.
                clickCount = 0;
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_shippoint);
        ButterKnife.bind(this);
        // Keeps the soft keyboard closed when the screen opens, even with the remark field
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tv_title.setText(LocaleUtil.getString2(context, R.string.view_verify_point));
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        img_bank.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        imageAdapter = new ShippointImageAdapter();
        gv_add_pic.setAdapter(imageAdapter);
        Intent intent = getIntent();
        // shippointId and phone come from the caller's intent and are sent with every location
        // post and upload.
        shippointId = intent.getStringExtra("shippointId");
        phone = intent.getStringExtra("phone");

        // Posted so the runnable runs after onCreate and the first layout pass, not inside
        // onCreate.
        new Handler().post(new VerifyShippointNoteRunnable(this));


    }

    /**
     * Caches a cell's image and delete button so recycled views skip findViewById.
     */
    public class ImageViewHolder {
        public ImageView imageView;
        Button deleteButton;
    }

    /**
     * Shows one cell per photo path plus one trailing add cell.
     */
    class ShippointImageAdapter extends BaseAdapter {

        final VerifyShippointActivity activity = VerifyShippointActivity.this;
        LayoutInflater inflater;

        private ShippointImageAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Example: three photos give four cells, with the add cell at position 3.
            return picPaths.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // Items are addressed by position; the path is read from picPaths in getView.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            View contentView = convertView;
            if (contentView == null) {
                holder = new ImageViewHolder();
                contentView = inflater.inflate(R.layout.image, parent, false);
                holder.imageView = (ImageView) contentView.findViewById(R.id.image);
                holder.deleteButton = (Button) contentView.findViewById(R.id.child_delete);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                contentView.setTag(holder);
            } else {
                holder = (ImageViewHolder) contentView.getTag();
            }
            // Visibility is reset on every call because rows are recycled; only the add cell hides
            // the delete button, and its image once four photos are shown.
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            // The cell at index picPaths.size() is always the add cell.
            if (position == picPaths.size()) {
                holder.imageView.setImageResource(R.drawable.raise);
                holder.deleteButton.setVisibility(View.GONE);
                holder.imageView.setOnClickListener(new AddPhotoClickListener(this));
                if (position >= 4) {
                    holder.imageView.setVisibility(View.GONE);
                }

            } else {

                // Glide loads the file path into the cell, cropped to fill it.
                DrawableTypeRequest<String> request = Glide.with(context).load(picPaths.get(position));
                request.centerCrop();
                request.into(holder.imageView);
                // The listener gets this cell's position, which refers to picPaths as it is when
                // this view is bound.
                holder.deleteButton.setOnClickListener(new RemovePicClickListener(this, position));
            }
            return contentView;
        }

    }

}
