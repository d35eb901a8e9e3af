/*
 * Collects up to five pictures and a remark for a waybill sign-off, then sends them to the server.
 * The intent extras read in onCreate set the mode: type 0 shows a free-text remark, and any other
 * type loads a reason list into a spinner. key_is_all switches every request to the _new
 * endpoints, which send the ship point, the user phone and the stored waybill. Pictures arrive
 * from the gallery or the camera through onActivityResult into selectedPaths and picPaths, and
 * PicAdapter draws them. The confirm button calls submitSign, and picture uploads run one at a
 * time through uploadNext and uploadPicture, which share uploadIndex and failedPaths; failures end
 * up in the local database and an error-log dialog.
 */
package com.gardevik.tms.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.ui.toast.ToastUtil;
import app.tms.util.EmailSender;
import app.tms.util.ErrorLogWriter;
import app.tms.util.ImageCompressor;
import app.tms.util.LocaleUtil;
import app.tms.util.PreferenceUtil;
import app.tms.util.StorageUtils;
import app.tms.util.UserUtil;
import app.tms.util.ZipUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.gardevik.tms.R;
import com.gardevik.tms.bean.Shippoint;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.db.PositionDatabase;
import com.loopj.android.http.RequestParams;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class NormalDeliveryActivity extends BaseActivity implements View.OnClickListener {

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
    @Bind(R.id.sp_cause)
    Spinner sp_cause;
    @Bind(R.id.yichang_xianshi)
    LinearLayout yichang_xianshi;
    @Bind(R.id.zhangchang_xianshi)
    LinearLayout zhangchang_xianshi;

    /**
     * A value of 0 shows the remark text box; any other value shows the reason spinner and fetches
     * reasons in onCreate. In non-all mode the value is also sent as the status.
     */
    int type;
    private String id;
    PicAdapter picAdapter;
    /**
     * Every picture picked so far. Because it is a HashSet, a picture chosen twice is kept once,
     * and picPaths is rebuilt from it after each pick, so picPaths follows the set's iteration
     * order rather than the order of selection.
     */
    Set<String> selectedPaths = new HashSet<>();
    List<String> picPaths = new ArrayList<>();
    List<String> causes = new ArrayList<>();
    String remark = "";
    int pendingCount = 0;
    /**
     * Position in picPaths of the next picture to upload. uploadNext advances it, and a value
     * equal to picPaths.size() means the last picture has already been started.
     */
    int uploadIndex = 0;
    /**
     * Source paths whose upload finally failed. Once the last picture is reached, they are saved
     * as one database record by submitPicList.
     */
    List<String> failedPaths = new ArrayList<>();
    /**
     * Created while the activity is constructed, so runnables that uploadLog posts run on that
     * thread's looper.
     */
    Handler handler = new Handler();
    /**
     * Kept between dispatchCaptureIntent and onActivityResult so that the captured photo's path
     * can be read back.
     */
    private MediaStoreCompat picker;
    /**
     * Opened lazily in onClick before its first use; submitPicList relies on that having happened
     * already.
     */
    private PositionDatabase orderDb;
    ArrayAdapter<String> causeAdapter;
    /**
     * Read from the key_is_all extra. It selects the _new endpoints and the extra parameters in
     * submitSign, uploadPicture and submitPicList.
     */
    private boolean allMode;
    /**
     * "1" makes requestStatistics query by warehouse; any other value, including null, queries by
     * ship point.
     */
    String category;
    /**
     * This field and the two below are loaded once in onCreate from the preference keys
     * house_info, bill_info and ship_info.
     */
    private WarehouseMap warehouse;
    private WaybillBean waybill;
    private Shippoint shipPoint;


    /**
     * Posts the waybill id plus either the warehouse id or the ship point id. For example,
     * category "1" sends waybillId and warehouseId to getStatisticsByWare. DeliveryCompleteHandler
     * receives the response.
     */
    final void requestStatistics() {
        RequestParams requestParams = new RequestParams();
        String apiPath;
        requestParams.put("waybillId", this.waybill.getId());
        if ("1".equals(this.category)) {
            requestParams.put("warehouseId", this.warehouse.getId());
            apiPath = "orderwaybillmapping/getStatisticsByWare";
        } else {
            requestParams.put("shiptoid", this.shipPoint.getId());
            apiPath = "orderwaybillmapping/getStatisticsByShip";
        }
        HttpRequests.postWithLocation(apiPath, requestParams, new DeliveryCompleteHandler(NormalDeliveryActivity.this));
    }

    /**
     * Zips the ErrorLog directory into ErrorLog_<yyyyMMdd>.zip in the app's external files root
     * and returns that path, so two exports on the same day use the same file name. Returns null
     * when the directory is missing or zipping throws.
     */
    final String exportErrorLog() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        File errorLogPath = getExternalFilesDir("ErrorLog");
        File zipPath = getExternalFilesDir(null);
        if (errorLogPath != null && errorLogPath.exists()) {
            File zipFile = new File(zipPath, "ErrorLog_" + simpleDateFormat.format(new Date()) + ".zip");
            try {
                ZipUtil.zipFiles(errorLogPath.getAbsolutePath(), zipFile.getAbsolutePath());
                return zipFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Uploads one picture. Files ending in .jpg or .png are first scaled to a 1000 by 1000 bound
     * and saved as a compressed _c copy, while other files are sent as they are. retryCount counts
     * attempts that hit FileNotFoundException: calls with 0 and 1 try again, and the third
     * failure, at count 2, goes to onPicUploadFailed.
     */
    void uploadPicture(String srcPath, final int retryCount) {
        String apiPath;
        String pathFlag;
        ErrorLogWriter.appendErrorLog(this, "pic upload---path:" + srcPath + ",count:" + retryCount);
        try {
            String path;
            File picTempPath = getExternalFilesDir("Temp");
            if (srcPath.endsWith(".jpg") || srcPath.endsWith(".png")) {
                if (!StorageUtils.fileExists(srcPath)) {
                    ErrorLogWriter.appendErrorLog(this, "file Is not Exists:" + srcPath);
                    // A missing source is skipped without being recorded as failed. The next
                    // picture starts if one is left; otherwise this method stops here.
                    if (uploadIndex < picPaths.size()) {
                        uploadNext();
                    }
                    return;
                }
                // Pictures are compressed into a "_c" copy before upload
                File file = new File(srcPath);
                // For /sdcard/Pictures/a.jpg with a Temp directory of /ext/Temp, this gives
                // /ext/Temp/a_c.jpg; without a Temp directory it gives /sdcard/Pictures/a_c.jpg.
                // clearTempPics rebuilds the same name, so both places must change together.
                path = picTempPath != null ? picTempPath.getAbsolutePath() + File.separator + file.getName().substring(0, file.getName().length() - 4) + "_c" + srcPath.substring(srcPath.length() - 4) : srcPath.substring(0, srcPath.length() - 4) + "_c" + srcPath.substring(srcPath.length() - 4);
                Bitmap decodeScaledBitmap = ImageCompressor.decodeScaledBitmap(this, srcPath, 1000.0f, 1000.0f);
                // If decoding returns null, no copy is written, and path then names a file that
                // does not exist. That is one way RequestParams.put below can throw
                // FileNotFoundException.
                if (decodeScaledBitmap != null) {
                    ImageCompressor.saveCompressed(decodeScaledBitmap, path, 300);
                }
            } else {
                path = srcPath;
            }
            String flag;
            RequestParams requestParams = new RequestParams();
            if (allMode) {
                apiPath = "orderwaybillmapping/orderSignStep2_new";
                User user = (User) PreferenceUtil.get(this, "user_info");
                if (user == null) {
                    ToastUtil.showShortToast("登录失效，请重新登录");
                    return;
                }
                requestParams.add("shippoint", shipPoint.getId());
                requestParams.add("userPhone", user.getPhone());
                flag = "waybillId";
                pathFlag = waybill.getId();
            } else {
                apiPath = "/orderwaybillmapping/orderSignStep2?";
                requestParams.add("waybillId", id);
                pathFlag = "InitiativeDeleteUpload";
                flag = "randomCode";
            }
            // In all mode this adds waybillId with the stored waybill's id. Otherwise it adds
            // randomCode with a fixed value, and the waybill id comes from the intent extra id.
            requestParams.add(flag, pathFlag);
            File fileUpload = new File(path);
            // The file's own name serves as the form field name, for example a_c.jpg.
            requestParams.put(fileUpload.getName(), fileUpload);
            ErrorLogWriter.appendErrorLog(this, "pic upload---url:" + apiPath + "?" + requestParams.toString());
            // Uses a 60 second timeout. PicUploadResponseHandler receives the original source path
            // rather than the compressed path, together with the attempt count.
            HttpRequests.postWithLocationAndTimeout("http://tms.logistics.example/tms/" + apiPath, requestParams, 60000, new PicUploadResponseHandler(this, srcPath, retryCount));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ErrorLogWriter.appendErrorLog(this, "pic upload---path:" + srcPath + ",count:" + retryCount + ",file not found:" + e.getMessage());
            // The retry recurses at once on the same thread, with no delay between attempts.
            if (retryCount < 2) {
                uploadPicture(srcPath, retryCount + 1);
            } else {
                onPicUploadFailed(srcPath);
            }
        }
    }

    /**
     * Sends the file at path with the given account through EmailSender. Either outcome is
     * reported by a toast runnable posted to handler, and nothing is thrown to the caller.
     */
    void uploadLog(String path, String username, String password) {
        try {
            EmailSender.sendErrorLog(path, username, password);
            handler.post(new SendSuccessToast(this));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new SendFailureToast(this));
        }
    }

    /**
     * Deletes a file or, recursively, a directory tree. With deleteSelf false the starting entry
     * is only emptied, which is how clearErrorLogs uses it, while children are always deleted
     * themselves. A directory is removed only if it is empty after its children are handled, so
     * one file that cannot be deleted keeps all its parents in place.
     */
    private void deleteFile(String path, boolean deleteSelf) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteFile(child.getAbsolutePath(), true);
                }
            }
            if (deleteSelf && (!file.isDirectory() || file.listFiles().length == 0)) {
                file.delete();
            }
        }
    }

    // Stores the given picture paths as one comma-separated record
    void submitPicList(List<String> list) {
        if (list != null && list.size() > 0) {
            // The record id is the current millisecond time followed by a random long; for
            // example, 123 and -42 give "123-42", so the id can contain a minus sign.
            Random random = new Random(System.currentTimeMillis());
            long id = System.currentTimeMillis();
            String uniqueId = "" + id + random.nextLong();
            String picSet = "";
            for (String pic : list) {
                picSet = picSet + pic + ",";
            }
            // Drops the trailing comma, so ["a","b"] becomes "a,b". The empty-list guard above
            // keeps this from cutting an empty string.
            picSet = picSet.substring(0, picSet.length() - 1);
            // All mode writes a detail row with the kind "all", the ship point, the user phone
            // (null if no user is stored) and the waybill id. The other mode writes a plain record
            // keyed by the intent id.
            if (allMode) {
                User user = (User) PreferenceUtil.get(this, "user_info");
                this.orderDb.insertImgDetail(uniqueId, "all", picSet, this.shipPoint.getId(), user == null ? null : user.getPhone(), this.waybill.getId());
                return;
            }
            this.orderDb.insertImgRecord(uniqueId, this.id, picSet);
        }
    }

    /**
     * Records the failed path, then either goes on to the next picture or, once uploadIndex has
     * reached the end, saves all failures, deletes the compressed copies and asks whether to send
     * the error log. Because uploadIndex advances before each upload starts, a failure of the last
     * picture always takes the final branch.
     */
    final void onPicUploadFailed(String picPath) {
        failedPaths.add(picPath);
        if (uploadIndex >= picPaths.size()) {
            submitPicList(failedPaths);
            clearTempPics();
            showErrorLogDialog("图片上传失败");
        } else {
            uploadNext();
        }
    }

    /**
     * Shows the tip as a toast and then as a dialog with a question added. Both buttons hand the
     * same tip on, to FailureDismissListener and RetryUploadClickListener.
     */
    void showErrorLogDialog(final String tip) {
        ToastUtil.showToast(this, tip);
        new AlertDialog.Builder(NormalDeliveryActivity.this)
                .setMessage(tip + ",是否发送异常日志？")
                .setNegativeButton("否", new FailureDismissListener(NormalDeliveryActivity.this, tip))
                .setPositiveButton("发送", new RetryUploadClickListener(NormalDeliveryActivity.this, tip))
                .create()
                .show();
    }

    /**
     * Called only for types other than 0. ReasonListResponseHandler receives the list.
     */
    private void loadRejectionReasons() {
        HttpRequests.postWithLocation("/rejectionreason/getList", new RequestParams(), new ReasonListResponseHandler(this));
    }

    /**
     * Opens the Matisse image picker with at most five images, numbered selection and no camera
     * tile. Results return to onActivityResult with request code 12. The Pictures directory under
     * external storage is created first, and its result is not checked.
     */
    final void openGallery() {
        File picFilePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures");
        StorageUtils.createDirectory(picFilePath.getAbsolutePath());
        SelectionCreator creator = Matisse.from(this).choose(MimeType.ofImage(), false);
        creator.countable(true);
        creator.maxSelectable(5);
        creator.restrictOrientation(-1);
        creator.thumbnailScale(0.85f);
        creator.imageEngine(new GlideEngine());
        creator.capture(false);
        creator.theme(R.style.Matisse);
        creator.captureStrategy(new CaptureStrategy(true, "com.gardevik.tms.fileprovider_mattise"));
        creator.forResult(12);
    }

    /**
     * Empties the ErrorLog directory but keeps the directory itself.
     */
    final void clearErrorLogs() {
        File picFilePath = getExternalFilesDir("ErrorLog");
        if (picFilePath != null) {
            deleteFile(picFilePath.getAbsolutePath(), false);
        }
    }

    /**
     * Deletes the _c copies that uploadPicture made, deriving each name the same way. Only .jpg
     * and .png sources had copies, and copies that are missing are skipped.
     */
    final void clearTempPics() {
        File tempPath = getExternalFilesDir("Temp");
        for (String filePath : picPaths) {
            if (filePath.endsWith(".jpg") || filePath.endsWith(".png")) {
                String path = "";
                File file = new File(filePath);
                if (tempPath != null) {
                    path = tempPath.getAbsolutePath() + File.separator
                            + file.getName().substring(0, file.getName().length() - 4) + "_c" + filePath.substring(filePath.length() - 4);
                } else {
                    path = filePath.substring(0, filePath.length() - 4) + "_c" + filePath.substring(filePath.length() - 4);
                }
                File temp = new File(path);
                if (temp.exists()) {
                    temp.delete();
                }
            }
        }
    }

    final void uploadNext() {
        if (uploadIndex < picPaths.size()) {
            // The index moves on first: a picture that fails at once (no file, no compressed copy)
            // reaches onPicUploadFailed before uploadPicture returns, and must not be started again.
            uploadPicture(picPaths.get(uploadIndex++), 0);
        }
    }

    /**
     * Offers two items, and NormalDeliveryDialogListener receives the chosen index.
     */
    final void showPickerChoice() {
        String[] option = new String[]{"拍摄照片", "从相册选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null).setItems(option, new NormalDeliveryDialogListener(this));
        builder.show();
    }

    /**
     * Starts the camera only when the Pictures directory can be created and storage has room;
     * otherwise a toast points the user to the gallery. The result returns with request code 13.
     */
    final void openCameraOrPicker() {
        File picFilePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures");
        boolean createState = StorageUtils.createDirectory(picFilePath.getAbsolutePath());
        boolean enoughSpace = StorageUtils.hasEnoughSpace();
        if (createState && enoughSpace) {
            picker = new MediaStoreCompat(this);
            picker.setCaptureStrategy(new CaptureStrategy(true, "com.gardevik.tms.fileprovider_mattise"));
            picker.dispatchCaptureIntent(this, 13);
        } else {
            ToastUtil.showToast(this, "内存不足, 请从相册选取照片");
        }
    }

    /**
     * Sends the first sign step. For type 0 the remark comes from the text box; for other types
     * remark keeps its current value, and submission stops while it still equals the placeholder
     * that onCreate puts first in causes. All mode needs a stored user and sends status 600 for
     * type 0 or 700 otherwise, while the other mode sends type itself as the status. The request
     * has a 30 second timeout, and SubmitResponseHandler receives the result.
     */
    final void submitSign() {
        String apiPath;
        RequestParams requestParams = new RequestParams();
        if (type == 0) {
            remark = et_remark.getText().toString();
        }
        if (type == 1 && remark.equals("请选择")) {
            ToastUtil.showShortToast("请选择异常类型！");
            return;
        }
        if (allMode) {
            User user = (User) PreferenceUtil.get(this, "user_info");
            if (user == null) {
                ToastUtil.showShortToast("登录失效，请重新登录");
                return;
            }
            requestParams.add("shippoint", shipPoint.getId());
            requestParams.add("userPhone", user.getPhone());
            requestParams.add("status", type == 0 ? "600" : "700");
            requestParams.add("waybillId", waybill.getId());
            apiPath = "orderwaybillmapping/orderSignStep1_new";
        } else {
            apiPath = "/orderwaybillmapping/orderSignStep1?";
            requestParams.add("waybillId", id);
            requestParams.add("status", "" + type);
        }
        requestParams.add("remark", remark);
        ErrorLogWriter.appendErrorLog(this, (allMode ? "全部提交，" : "") + "开始访问:" + apiPath + "?" + requestParams.toString());
        HttpRequests.postWithLocationAndTimeout("http://tms.logistics.example/tms/" + apiPath, requestParams, 30000, new SubmitResponseHandler(this));
    }

    // Request code 12: gallery selection, 13: camera capture
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        List<String> list;
        // Gallery picks are merged into selectedPaths, so choosing the same picture again adds no
        // second cell. Setting the adapter again redraws the grid.
        if (requestCode == 12 && resultCode == RESULT_OK && intent != null) {
            list = Matisse.obtainPathResult(intent);
            selectedPaths.addAll(list);
            picPaths.clear();
            picPaths.addAll(new ArrayList(selectedPaths));
            gv_add_pic.setAdapter(picAdapter);
        }
        String picPath;
        if (requestCode == 13 && resultCode == RESULT_OK && picker != null) {
            picPath = picker.getCurrentPhotoPath();
            if (picAdapter == null) {
                picAdapter = new PicAdapter();
            }
            // A null or blank path from the capture is ignored.
            if (picPath != null && picPath.trim().length() > 0) {
                selectedPaths.add(picPath);
                picPaths.clear();
                picPaths.addAll(new ArrayList(selectedPaths));
                gv_add_pic.setAdapter(picAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bank:
                finish();
                break;
            case R.id.tv_right:
                // tv_right is hidden in onCreate; if it were shown, this would delete every stored
                // image record.
                if (orderDb == null) {
                    this.orderDb = PositionDatabase.getInstance(this.context);
                }
                orderDb.deleteAllImgs();
                break;
            case R.id.btn_sure:
                // At least one picture is required before anything is sent.
                if (picPaths.size() < 1) {
                    ToastUtil.showToast(this, LocaleUtil.getString2(this.context, R.string.DeliveryActivity_a));
                    return;
                }
                if (orderDb == null) {
                    this.orderDb = PositionDatabase.getInstance(this.context);
                }
                Log.e("TGA", "当前网络状态" + UserUtil.getNetworkType(this.context));

                ErrorLogWriter.appendErrorLog(this, "开始提交");
                pendingCount = 0;
                submitSign();
                break;
        }
    }


    /**
     * Holds the two child views of one grid cell in the cell's tag, so recycled cells skip
     * findViewById.
     */
    public class ViewHolder {
        public ImageView thumbView;
        Button deleteButton;
    }

    /**
     * Shows one cell for each path in picPaths plus a trailing add cell; for example, three
     * pictures give four cells, with the add cell at position 3.
     */
    class PicAdapter extends BaseAdapter {
        final NormalDeliveryActivity activity = NormalDeliveryActivity.this;
        LayoutInflater inflater = LayoutInflater.from(NormalDeliveryActivity.this.context);

        private PicAdapter() {
        }

        @Override
        public int getCount() {
            return picPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.image, viewGroup, false);
                viewHolder.thumbView = (ImageView) view.findViewById(R.id.image);
                viewHolder.deleteButton = (Button) view.findViewById(R.id.child_delete);
                viewHolder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both views are made visible first, because a recycled cell may have been the add
            // cell with its views hidden.
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.thumbView.setVisibility(View.VISIBLE);
            // The last cell is the "add picture" button
            if (position == picPaths.size()) {
                viewHolder.thumbView.setImageResource(R.drawable.raise);
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.thumbView.setOnClickListener(new NormalDeliveryPicClickListener(this));
                // With five pictures the add cell sits at position 5 and is hidden, which matches
                // the picker's limit of five.
                if (position >= 5) {
                    viewHolder.thumbView.setVisibility(View.GONE);
                }
            } else {
                DrawableTypeRequest<String> request = Glide.with(NormalDeliveryActivity.this.context).load(picPaths.get(position));
                request.centerCrop();
                request.into(viewHolder.thumbView);
                // The listener receives this cell's position, which indexes picPaths as it was
                // when the cell was drawn.
                viewHolder.deleteButton.setOnClickListener(new NormalDeliveryRemovePicListener(this, position));
            }
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_normal_delivery);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        this.type = intent.getIntExtra("type", 0);
        this.id = intent.getStringExtra("id");
        this.category = intent.getStringExtra("category");
        this.allMode = intent.getBooleanExtra("key_is_all", false);
        causes.add(0, "请选择");
        this.warehouse = (WarehouseMap) PreferenceUtil.get(this.context, "house_info");
        this.waybill = (WaybillBean) PreferenceUtil.get(this.context, "bill_info");
        this.shipPoint = (Shippoint) PreferenceUtil.get(this.context, "ship_info");
        if (type == 0) {
            tv_title.setText(LocaleUtil.getString2(this.context, R.string.view_order_state_row_a));
            zhangchang_xianshi.setVisibility(View.VISIBLE);
            yichang_xianshi.setVisibility(View.GONE);
        } else {
            tv_title.setText(LocaleUtil.getString2(this.context, R.string.view_order_state_row_b));
            zhangchang_xianshi.setVisibility(View.GONE);
            yichang_xianshi.setVisibility(View.VISIBLE);
            loadRejectionReasons();
        }
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        img_bank.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        this.causeAdapter = new ArrayAdapter<>(this, R.layout.sp_item, this.causes);
        this.sp_cause.setAdapter(this.causeAdapter);
        this.picAdapter = new PicAdapter();
        this.gv_add_pic.setAdapter(this.picAdapter);

        sp_cause.setOnItemSelectedListener(new ReasonSpinnerListener(this));
    }
}
