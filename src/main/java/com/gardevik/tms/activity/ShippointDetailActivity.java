/*
 * Shows one delivery point of the current trip, with its paged order list, totals and an
 * arrive/sign action. onCreate reads the delivery point and trip from preferences, binds views and
 * registers a local receiver for sign-picture URLs. It then requests the arrival status and
 * whether sign pictures are allowed. Each onResume reloads page 1 of the orders and the
 * statistics. Every request reads ids from shippoint and waybill, and its reply goes to a handler
 * object that is given this activity. The right-hand button either starts arrival (a location
 * check after preparing a photo file) or, later, opens the sign-picture browser or repeats the
 * location check.
 */
package com.gardevik.tms.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.dispatch.OrderAdapter;
import app.net.ApiUrls;
import app.net.HttpRequests;
import app.tms.util.ImageCompressor;
import app.tms.util.LocaleUtil;
import app.tms.util.PreferenceUtil;
import app.tms.util.StorageUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.bigkoo.alertview.AlertView;
import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.OrderDetial;
import com.gardevik.tms.bean.Shippoint;
import com.gardevik.tms.bean.SignPicRequest;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.service.ImageCacheService;
import com.gardevik.tms.weight.CustomListView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配送点界面
 */
public class ShippointDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_total_volume)
    TextView tv_total_volume;
    @Bind(R.id.tv_total_boxes)
    TextView tv_total_boxes;
    @Bind(R.id.tv_total_weight)
    TextView tv_total_weight;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_shipment_point_name)
    TextView tv_shipment_point_name;
    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_time_tip)
    TextView tv_time_tip;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.cb_select_all)
    CheckBox cb_select_all;
    @Bind(R.id.lv_shipment)
    CustomListView lv_shipment;
    @Bind(R.id.fly_select_all)
    View fly_select_all;


    /**
     * Stays null until orders have been loaded. The position tap checks for this before using it.
     */
    OrderAdapter orderAdapter;
    List<OrderDetial> orderList = new ArrayList<OrderDetial>();
    AlertDialog dialog;                                                    //状态选择对话框
    WaybillBean waybill;                                                 //当前车次
    Shippoint shippoint = new Shippoint();
    /**
     * True means the next tap on the checkbox selects every order, and false means it clears them.
     */
    boolean selectAllChecked = true;   //全选按钮状态
    File photoFile;                                                     //当前拍照
    /**
     * One-based page index. It is reset to 1 on every resume.
     */
    int currentPage = 1;                                                //当前分页
    /**
     * Ids of the checked orders. The select-all and clear-all buttons keep it in step with each
     * order's isCheck flag.
     */
    List<String> selectedOrderIds = new ArrayList<String>();
    boolean signPicsReady = false;
    private ImageView positionView;


    /**
     * Receives plain string events on the main thread. "success" clears the selected ids,
     * "event_auto_sign" reloads the current page, and any other string is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(String s) {
        if (s.equals("success")) { //更新状态成功
            Log.e("ShippointDetailActivity", "---->" + s);
            selectedOrderIds.clear();
        } else if (s.equals("event_auto_sign")) { //自动签收之后刷新状态
            loadOrderPage(currentPage);
        }
    }


    /**
     * Both list listeners are built with this activity and work through its methods.
     */
    CustomListView.OnRefreshListener refreshListener = new ShipDetailRefreshListener(this);

    CustomListView.OnLoadListener loadMoreListener = new ShipDetailLoadMoreListener(this);


    Handler handler = new ShipDetailMessageHandler(this);
    AdapterView.OnItemClickListener itemClickListener = new ShippointItemClickListener(this);
    private ShippointDetailActivity.SignPicReceiver signPicReceiver;
    private SignPicRequest signPicRequest;
    List<SignPicRequest.RequestBody> requestBodies;

    private void showSignOptions() {
        // The item-click lambda only records the chosen index, and the dismiss listener acts on it
        // once the dialog has closed. The initial -1 means no button was chosen, so dismissing
        // does nothing. Index 0 reloads the delivery point by phone, and index 1 records the
        // location as a manual sign-in.
        final AtomicInteger which = new AtomicInteger(-1);
        AlertView mAlertView = new AlertView(LocaleUtil.getString2(context, R.string.SignHouseActivity_e),
                LocaleUtil.getString2(context, R.string.warn_manual_sign), null,
                new String[]{"刷新", "手动签到"}, null, context, AlertView.Style.Alert, (Object o, int position) -> {
            which.set(position);
        });
        mAlertView.setOnDismissListener((Object o) -> {
            if (which.get() == 0) {
                loadShippointByPhone();
            } else if (which.get() == 1) {
                saveLocation();
            }
        });
        mAlertView.show();
    }

    /**
     * The camera intent writes its picture to cameraOutputUri. ShippointDialogListener receives
     * the intent and requestId, so the result comes back to onActivityResult under that code.
     */
    void showPhotoDialog(int requestId, Uri cameraOutputUri) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
        String content = "到达配送点是否需要拍照！ ";
        AlertView alertView = new AlertView("提示", content
                , "不拍照", new String[]{"拍照"}
                , null, context, AlertView.Style.Alert, new ShippointDialogListener(this, intent, requestId));
        alertView.setCancelable(true);
        alertView.show();


    }

    /**
     * Rebuilds the compressed-copy path that uploadSignPic writes, then deletes that file if it
     * exists. For /x/IMG_1.jpg with a Temp dir of /t, that path is /t/IMG_1_c.jpg. Without a Temp
     * dir it is /x/IMG_1_c.jpg. Other extensions are skipped, so the naming here must match
     * uploadSignPic exactly.
     */
    void deleteCompressedCopy(File dest) {
        File dir = this.getExternalFilesDir("Temp");
        String path = dest.getAbsolutePath();
        if (path.endsWith(".jpg") || path.endsWith(".png")) {
            File srcFile = new File(path);
            String tempName;
            if (dir != null) {
                String srcName = srcFile.getName();
                tempName = dir.getAbsolutePath() + File.separator
                        + srcName.substring(0, srcName.length() - 4)
                        + "_c" + path.substring(path.length() - 4);
            } else {
                tempName = path.substring(0, path.length() - 4)
                        + "_c" + path.substring(path.length() - 4);
            }

            File tempFile = new File(tempName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * Posts the ids and the picture type with one file part, named after the file itself. For .jpg
     * or .png, it decodes a scaled bitmap, saves a compressed copy under the "_c" name and uploads
     * that copy instead of the original. Other files are sent unchanged.
     */
    private void uploadSignPic(File imagePath, String pictureAbout) {
        RequestParams params = new RequestParams();
        // The current user is dereferenced without a check, so a user must be logged in.
        User user = MyApplication.getCurrentUser();
        params.add("shiptoid", shippoint.getId()); //配送点
        params.add("vehiclePlan", user.getVehicleId());//车辆
        params.add("waybillId", waybill.getId());//车次
        params.add("type", pictureAbout);//拍照类型

        try {

            File tempDir = this.getExternalFilesDir("Temp");
            String largeFile = imagePath.getAbsolutePath(); //原始图片

            String imageFile = largeFile;
            String tempName = largeFile;

            // The last four characters are taken as the extension, for example ".jpg", when
            // building the copy's name.
            if (largeFile.endsWith(".jpg") || largeFile.endsWith(".png")) {
                File srcFile = new File(largeFile);
                if (tempDir != null) {
                    String srcName = srcFile.getName();
                    tempName = tempDir.getAbsolutePath() + File.separator
                            + srcName.substring(0, srcName.length() - 4)
                            + "_c" + largeFile.substring(largeFile.length() - 4);
                } else {
                    tempName = largeFile.substring(0, largeFile.length() - 4)
                            + "_c" + largeFile.substring(largeFile.length() - 4);
                }

                Bitmap bitmap = ImageCompressor.decodeScaledBitmap(this, largeFile, 1000.0F, 1000.0F);
                ImageCompressor.saveCompressed(bitmap, tempName, 300);
                imageFile = tempName;
            }

            File pictureFile = new File(imageFile);
            params.put(pictureFile.getName(), pictureFile);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The handler receives the original path, not the compressed copy.
        HttpRequests.postWithLocation("imgAbout/saveImg.do",
                params, new ShippointImageUploadHandler(this, imagePath));
    }


    /**
     * isShowSign is handed to the reply handler unchanged. The arrival tap passes false, and the
     * sign paths pass true.
     */
    private void checkShippointLocation(String shipId, boolean isShowSign) {

        User user = MyApplication.getCurrentUser();
        RequestParams params = new RequestParams();
        params.put("shiptoid", shipId);
        params.put("phone", user.getPhone());

        HttpRequests.postWithLocation("orderwaybillmapping/checkShippointLocation",
                params, new ShippointCheckHandler(this, shipId, isShowSign));
    }

    /**
     * The list is stored on signPicRequest and sent to ImageCacheService as a parcelable list
     * under "bean". The raw cast means the caller must pass an ArrayList, or a ClassCastException
     * is thrown.
     */
    void startImageCacheService(List<SignPicRequest.RequestBody> requestBodies) {
        signPicRequest.setBodyList(requestBodies);

        Intent intent = new Intent(this, ImageCacheService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bean", (ArrayList) requestBodies);
        intent.putExtras(bundle);
        startService(intent);
    }

    /**
     * The ship id is appended directly to the check URL, and the request goes out with the token.
     */
    private void loadShippointInfo(String shipId) {
        HttpRequests.getWithToken(ApiUrls.signPictureCheckUrl + shipId,
                new SignPictureAllowHandler(this));
    }

    /**
     * Asks for a fixed 100 rows per page for this trip and delivery point. The page number is
     * one-based.
     */
    final void loadOrderPage(int page) {
        RequestParams params = new RequestParams();
        params.put("waybillId", waybill.getId());
        params.put("shippointId", shippoint.getId());
        params.put("page", page);
        params.put("rows", "100");
        HttpRequests.postWithLocation("/orderwaybillmapping/getOrderBillListPage?", params, new ShipmentDetailHandler(this));

    }

    /**
     * Reached from the "手动签到" choice in showSignOptions. It sends the user, delivery point, phone
     * and trip.
     */
    private void saveLocation() {
        RequestParams params = new RequestParams();
        User user = MyApplication.getCurrentUser();
        params.put("user_id", user.getId());
        params.put("shippoint_id", shippoint.getId());
        params.put("phone", user.getPhone());
        params.put("waybillId", waybill.getId());
        HttpRequests.postWithLocation("shippointlogs/saveLocation",
                params, new ShippointSaveLocationHandler(this));
    }

    private void loadShippointByPhone() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", MyApplication.getCurrentUser().getPhone());
        HttpRequests.postWithLocation("/waybill/getShippointByPhone?", requestParams, new ShippointLoadHandler(this));
    }

    /**
     * Requests the totals for this delivery point on this trip. It runs alongside page 1 on every
     * resume.
     */
    final void loadStatistics() {
        RequestParams params = new RequestParams();
        params.put("waybillId", waybill.getId());
        params.put("shiptoid", shippoint.getId());
        HttpRequests.postWithLocation("orderwaybillmapping/getStatisticsByShip", params, new ShipStatisticsHandler(this));
    }

    private void loadTurnCount() {
        RequestParams params = new RequestParams();
        params.put("waybillId", waybill.getId());
        params.put("shiptoid", shippoint.getId());
        HttpRequests.postWithLocation("orderwaybillmapping/getTurnCount", params, new ShipArriveStatusHandler(this));
    }

    /**
     * Must run after shippoint and waybill are loaded, because their values are written into the
     * header. A name "A" with load code "L1" shows "A(L1)".
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        cb_select_all.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_shipment_point_name.setText(shippoint.getName() + "(" + waybill.getExt_loadCode() + ")");
        tv_address.setText(shippoint.getAddress());
        lv_shipment.setOnItemClickListener(itemClickListener);
        lv_shipment.setCanRefresh(true);
        lv_shipment.setCanLoadMore(true);
        lv_shipment.setOnRefreshListener(refreshListener);
        lv_shipment.setOnLoadListener(loadMoreListener);

    }

    /**
     * Sends the fixed status "500" for this delivery point on this trip. It runs after the 1026
     * and 128 activity results.
     */
    final void updateSendStatus() {
        RequestParams params = new RequestParams();
        params.put("waybillId", waybill.getId());
        params.put("shiptoid", shippoint.getId());
        params.put("status", "500");
        HttpRequests.postWithLocation("orderwaybillmapping/updateSendByship?", params, new ShippointSignHandler(this));
    }


    private void openSignPicBrowser() {
        Intent intent = new Intent(this, SignPicBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", signPicRequest);
        intent.putExtras(bundle);
        // Request code 1014 brings the browser's result back to onActivityResult, which then
        // repeats the location check with isShowSign true.
        startActivityForResult(intent, 1014);
    }

    final void showArrivedDialog() {

        // A network reply can arrive after the activity has started finishing, and showing a
        // dialog then would fail, so it returns early.
        if (this.isFinishing()) {
            return;
        }

        final AtomicInteger which = new AtomicInteger(-1);
        AlertView mAlertView = new AlertView(LocaleUtil.getString2(context, R.string.SignHouseActivity_e),
                LocaleUtil.getString2(context, R.string.is_arrived), LocaleUtil.getString2(context, android.R.string.cancel),
                new String[]{LocaleUtil.getString2(context, R.string.arrived)}, null, context, AlertView.Style.Alert, (Object o, int position) -> {
            which.set(position);
        });

        // Only index 0, the single "arrived" button, leads on to the sign options. Cancel or an
        // outside dismiss does nothing.
        mAlertView.setOnDismissListener((Object o) -> {
            if (which.get() == 0) {
                showSignOptions();
            }
        });
        mAlertView.show();
    }

    public void showStateChoiceDialog(String shipToId) {
        String[] items = {LocaleUtil.getString2(context, R.string.view_order_state_row_a),
                LocaleUtil.getString2(context, R.string.view_order_state_row_b)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(LocaleUtil.getString2(context, R.string.ShippointDetailActivity_d));
        builder.setItems(items, new ShippointDetailChoiceListener(this, shipToId));
        // The dialog is kept in a field so it can be referenced after it is shown.
        dialog = builder.create();
        dialog.show();
    }

    public void btnNoList(View view) {
        // Does nothing while the adapter is disabled. Otherwise it unchecks every order and
        // empties the id list so the two stay consistent.
        if (orderAdapter.enabled) {
            for (int i = 0; i < orderList.size(); i++) {
                orderList.get(i).isCheck = false;
            }
            selectedOrderIds.clear();
            orderAdapter.notifyDataSetChanged();
        }
    }

    public void btnSelectAllList(View view) {
        if (orderAdapter.enabled) {
            for (int i = 0; i < orderList.size(); i++) {
                // Only orders that were not already checked add their id, so no id is added twice.
                // With three orders and one already checked, two ids are added.
                if (!orderList.get(i).isCheck) {
                    selectedOrderIds.add(orderList.get(i).getId());
                }
                orderList.get(i).isCheck = true;
            }
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The status update is sent first. The photo is recompressed and
        // uploaded as type "1" only if a file was prepared.
        if (requestCode == 1026 && resultCode == RESULT_OK) {
            updateSendStatus();
            if (photoFile != null) {
                StorageUtils.recompressFile(photoFile);
                uploadSignPic(photoFile, "1");
            }
        }
        // Code 128 only updates the send status, with no photo step.
        if (requestCode == 128 && resultCode == RESULT_OK) {
            updateSendStatus();
        }
        //拍照返回
        if (requestCode == 1014 && resultCode == RESULT_OK) {
            checkShippointLocation(shippoint.getId(), true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_position:
                // Needs at least one loaded order, and the first order is passed on; before the
                // orders have come in, or with none, the tap does nothing.
                if (orderAdapter == null || orderAdapter.getCount() == 0) {
                    break;
                }
                OrderDetial data = (OrderDetial) orderAdapter.getItem(0);
                // The preference is stored as "lng,lat", so index 1 is the latitude; it is empty
                // until the first fix, and then the tap does nothing.
                String[] positions = MyApplication.sharedPrefs.getString("loc_bd").split(",");
                if (positions.length < 2) {
                    break;
                }
                double myLat = Double.parseDouble(positions[1]);
                double myLng = Double.parseDouble(positions[0]);
                LatLng myPosition = new LatLng(myLat, myLng);
                ShippointLocationActivity.start(context, myPosition, data);
                break;
            case R.id.tv_right:
                // The button's text acts as its state. It is set to the arrive string in onCreate.
                // photoFile is created here so a later 1026 result has a file to recompress and
                // upload.
                if (this.getString(R.string.activity_shipment_arrive).equals(tv_right.getText().toString())) {
                    photoFile = StorageUtils.newImageFile(context);
                    checkShippointLocation(shippoint.getId(), false);
                } else {
                    // The browser opens only when sign pictures are flagged ready and the receiver
                    // has delivered at least one URL. Otherwise the location is checked again,
                    // with the sign step requested.
                    if (signPicsReady && signPicRequest.getRequestUrls() != null
                            && signPicRequest.getRequestUrls().size() > 0) {
                        openSignPicBrowser();
                    } else {
                        checkShippointLocation(shippoint.getId(), true);
                    }
                }
                break;
            case R.id.img_bank:   //返回
                finish();
                break;
            case R.id.cb_select_all:   //全选
                // Each tap flips selectAllChecked and relabels the checkbox, so the label always
                // names the next action.
                if (selectAllChecked) {
                    btnSelectAllList(v);
                    cb_select_all.setText(LocaleUtil.getString2(context, R.string.activity_shippoint_new_e));
                    selectAllChecked = false;
                } else {
                    btnNoList(v);
                    cb_select_all.setText(LocaleUtil.getString2(context, R.string.ShippointDetailActivity_b));
                    selectAllChecked = true;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shippoint_new);
        // setContentView must come first so ButterKnife can find the bound views.
        ButterKnife.bind(this);
        tv_title.setText(LocaleUtil.getString2(context, R.string.ShippointDetailActivity_a));
        tv_right.setText(R.string.activity_shipment_arrive);

        img_bank.setOnClickListener(this);
        positionView = (ImageView)findViewById(R.id.iv_position);
        positionView.setOnClickListener(this);

        // These replace the field initializers. Every later request reads its ids from these two
        // objects.
        shippoint = (Shippoint) PreferenceUtil.get(context, "ship_info");
        waybill = (WaybillBean) PreferenceUtil.get(context, "bill_info");

        // signPicRequest is created before the receiver is registered, because the receiver writes
        // into it.
        signPicRequest = new SignPicRequest();
        signPicReceiver = new SignPicReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("local_receiver_sign_pic_params");
        localBroadcastManager.registerReceiver(signPicReceiver, intentFilter);

        // initViews and the two requests depend on the shippoint and waybill loaded just above.
        initViews();
        loadTurnCount();
        loadShippointInfo(shippoint.getId());

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        localBroadcastManager.unregisterReceiver(signPicReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarting at page 1 means that returning from another screen always reloads the list
        // from its first page.
        currentPage = 1;
        loadOrderPage(currentPage);
        loadStatistics();
    }


    public class SignPicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            ArrayList<String> requestUrlList = intent.getStringArrayListExtra("key_receiver_pic_urls");

            // A missing or empty list leaves the previously received URLs in place.
            if (requestUrlList != null && !requestUrlList.isEmpty()) {
                signPicRequest.setRequestUrls(requestUrlList);
            }

        }
    }

}
