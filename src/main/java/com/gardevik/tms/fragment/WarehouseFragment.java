/*
 * Shows the warehouse stops of the one waybill passed to newInstance. The list reloads from
 * /waybill/getBillWareHouse on pull-to-refresh, on EventBus messages and on local GPS broadcasts.
 * A WarehouseMap with a positive id posted on EventBus starts an operation: startOperation picks a
 * type code from the map's mixType and type, then posts to /waybill/warehouseOperation, asks about
 * a photo, or opens the camera. onActivityResult finishes camera flows using the currentMap and
 * photoFile stored before launch. EventBus registration spans createView to onDestroy, and the GPS
 * receiver spans onResume to onPause.
 */
package com.gardevik.tms.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.gardevik.tms.R;
import com.gardevik.tms.activity.MainActivity;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.LoginUser;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.gps.GPSLocationServer;
import com.gardevik.tms.weight.CustomListView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseFragment;
import app.dispatch.WarehouseListAdapter;
import app.net.HttpRequests;
import app.ui.toast.ToastUtil;
import app.tms.util.DateUtil;
import app.tms.util.ImageCompressor;
import app.tms.util.LocaleUtil;
import app.tms.util.StorageUtils;
import app.tms.util.UserUtil;

public class WarehouseFragment extends BaseFragment {

    @Bind(R.id.listview)
    CustomListView listview;
    @Bind(R.id.layout_no)
    View layout_no;
    Context context;
    private User currentUser;
    /**
     * Read from the "DATA" argument in createView. loadWarehouses falls back to its id and
     * startOperation reads its vehicle plan, so it must be set before either runs.
     */
    WaybillBean waybill = null;
    /**
     * Reset to 1 on refresh and incremented on load-more. loadWarehouses never sends it; it only
     * passes it on to WarehouseListResponseHandler.
     */
    int pageNo = 1;
    List<WarehouseMap> warehouseMaps = new ArrayList<>();
    WarehouseListAdapter warehouseAdapter;

    /**
     * The warehouse the camera was opened for. The camera result carries no warehouse, so
     * onActivityResult reads it back from here.
     */
    WarehouseMap currentMap;

    /**
     * The waybill is stored as a Serializable under "DATA" in the fragment arguments, which the
     * framework keeps across re-creation; createView reads it back.
     */
    public static WarehouseFragment newInstance(WaybillBean waybillBean) {
        WarehouseFragment fragment = new WarehouseFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA",waybillBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With EXTRA_OUTPUT the camera writes the full image to uri. The map is stored before
     * launching so that the result for requestCode can be matched to it.
     */
    void takePhoto(int requestCode, Uri uri, WarehouseMap warehouseMap) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        setCurrentMap(warehouseMap);
        startActivityForResult(intent, requestCode);
    }
    /**
     * 加载仓库列表
     */
    void loadWarehouses(int pageNo,  String waybillId) {
        currentUser = MyApplication.getCurrentUser();
        RequestParams param = new RequestParams();
        param.put("waybillId", waybillId == null || waybillId.equals("null") || waybillId.length()<1 ? waybill.getId() : waybillId);

        HttpRequests.postWithLocation("/waybill/getBillWareHouse?", param, new WarehouseListResponseHandler(this, pageNo));
    }

    /**
     * Reloads page 1 on every "com.gardevik.tms.gps.RECEIVER" broadcast, which
     * WarehouseOperationHandler sends after a successful operation.
     */
    public class GpsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("com.gardevik.tms.gps.RECEIVER")){
                Log.e("MsgReceiver-----仓库",intent+"-MsgReceiver-");
                WarehouseMap map = (WarehouseMap) intent.getSerializableExtra("HKEY");
                // Both branches end up querying the current waybill. The first passes the matching
                // id explicitly, and the second passes "" for loadWarehouses to fall back on.
                if (waybill != null && waybill.getId() != null && !waybill.getId().equals("null") && waybill.getId().length()>0
                        && Integer.parseInt(waybill.getId()) == map.getWaybillId()){
                    loadWarehouses(1,map.getWaybillId()+"");
                }else loadWarehouses(1,"");
            }
        }
    }

    /**
     * 上传仓库照片
     */
    private void uploadPhoto(WarehouseMap warehouse, File photoFile,  String type) {
        RequestParams param = new RequestParams();
        User user = MyApplication.getCurrentUser();
        param.add("warehouseId", warehouse.getId() + "");
        param.add("vehiclePlan", user.getVehicleId());
        param.add("waybillId", warehouse.getWaybillId() + "");
        param.add("type", type);

        try {
            File dir = getActivity().getExternalFilesDir("Temp");
            String path = photoFile.getAbsolutePath();
            // Both accepted extensions are exactly four characters including the dot, which keeps
            // the fixed 4-character cuts below valid.
            if (path.endsWith(".jpg") || path.endsWith(".png")){

            File originFile = new File(path);
            String compressedPath;
            // getExternalFilesDir returns null when external storage is unavailable; the copy then
            // goes beside the original, e.g. /x/IMG1_c.jpg.
            if (dir != null) {
                String originFileName = originFile.getName();
                compressedPath = dir.getAbsolutePath() + File.separator + originFileName.substring(0,
                        originFileName.length() - 4) + "_c" + path.substring(path.length() - 4);
            } else {
                compressedPath = path.substring(0, path.length() - 4) + "_c" + path.substring(path.length() -
                        4);
            }

            Bitmap originBitmap = ImageCompressor.decodeScaledBitmap(context, path, 1000, 1000);
            if (originBitmap != null) {
                ImageCompressor.saveCompressed(originBitmap, compressedPath, 300);
            }

            // A photo that cannot be decoded has no compressed copy, so the original is sent.
            File compressedImage = originBitmap != null ? new File(compressedPath) : originFile;
            param.put(compressedImage.getName(), compressedImage);}
            else{
                File file = new File(path);
                param.put(file.getName(),file);
            }

        } catch (
                FileNotFoundException e)

        {
            // RequestParams.put throws when the file is missing. The error is only logged, and the
            // request below is still posted without the photo part.
            e.printStackTrace();
        }

        HttpRequests.postWithLocation("imgAbout/saveImg.do", param, new ImageUploadHandler(this, photoFile));
    }

    /**
     * Sends only when the GPS provider is enabled. Otherwise it shows a prompt and opens the
     * location settings under request code 15. onActivityResult has no branch for 15 and param is
     * not kept, so the user must trigger the operation again.
     */
    void submitOperation(RequestParams param) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean ok = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {
            HttpRequests.postWithLocation("/waybill/warehouseOperation?", param, new WarehouseResponseHandler(this));
        } else {
            Toast.makeText(getActivity(), LocaleUtil.getString2(activity, R.string.BaseActivity_a),
                    Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 15);
        }
    }

    /**
     * Posts without the GPS check. On success WarehouseOperationHandler broadcasts a list reload
     * and deletes stored positions for this map.
     */
    private void sendOperationForMap(RequestParams param, WarehouseMap map){

        HttpRequests.postWithLocation("/waybill/warehouseOperation?", param, new WarehouseOperationHandler(this, map));
    }

    /**
     * Rebuilds the same "_c" path that uploadPhoto derives for photoFile and deletes that copy if
     * it exists. The two path rules must stay identical, or the copy is left behind.
     */
    void deleteCompressedCopy(File photoFile) {
        File dir = activity.getExternalFilesDir("Temp");
        String path = photoFile.getAbsolutePath();
        if (path.endsWith(".jpg") || path.endsWith(".png")) {
            File originFile = new File(path);
            String compressedPath;
            if (dir != null) {
                String originFileName = originFile.getName();
                compressedPath = dir.getAbsolutePath() + File.separator + originFileName.substring(0,
                        originFileName.length() - 4) + "_c" + path.substring(path.length() - 4);
            } else {
                compressedPath = path.substring(0, path.length() - 4) + "_c" + path.substring(path.length() -
                        4);
            }
            File compressedImage = new File(compressedPath);
            if (compressedImage.exists()) {
                compressedImage.delete();
            }
        }
    }

    /**
     * 验证二维码与仓库  * @param qrcode 二维码 * @param warehouse 仓库
     */
    private void validateWarehouse(String qrcode, final WarehouseMap warehouse) {
        RequestParams param = new RequestParams();
        param.add("warehouse", String.valueOf(warehouse.getId()));
        param.add("qrcode", qrcode);
        HttpRequests.postWithLocation("waybill/valideWarehouse?", param, new WarehouseActionHandler(this, warehouse));    }

    /**
     * Accepts only a location that splits into exactly two parts on commas. "31.2,121.5" passes,
     * and so does "31.2,121.5," because split drops trailing empty strings. "" or "31.2" shows a
     * toast and returns. A valid location is confirmed in a dialog before
     * NavigateDialogClickListener acts on type, location and qrcode.
     */
    void confirmLocation(String location, final String qrcode, final int type) {
        if(TextUtils.isEmpty(location) || location.split(",").length != 2){
            ToastUtil.showCustomToast(getContext(),"定位坐标异常");
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.location_error)
                .setPositiveButton(R.string.sign_confirm, new NavigateDialogClickListener(this, type, location, qrcode))
                .setNegativeButton(R.string.sign_refuse, new CancelDialogClickListener(this)).create().show();    }


    /**
     * 上传GPS位置
     *
     * @param type      上传位置的类型
     * @param location  上传位置
     * @param warehouse 仓库
     * @param waybill   运单
     */
    final void uploadGpsLocation(String type, String location, String warehouse, String waybill) {
        LoginUser loginUser = UserUtil.getSavedLoginUser();
        RequestParams param = new RequestParams();
        if (loginUser != null) {
            param.add("user", loginUser.userName);
            param.add("password", loginUser.password);
        }
        param.add("type", type);
        param.add("location", location);
        param.add("warehouse", warehouse);
        param.add("waybill", waybill);
        param.add("time", DateUtil.now());

        HttpRequests.postWithLocationAndTimeout("http://tracking.example:9501/tmsgps", param, 10000, new
                EmptyWarehouseHandler(this));    }

    /**
     * Turns a warehouse into an operation request. vehiclePlan comes from the fragment's waybill,
     * not from the map. A mixType other than null, "100", "180", "200" or "300", or "200" with a
     * type other than 1 to 3, builds the params but sends nothing.
     */
    private void startOperation(WarehouseMap map) {
        RequestParams param = new RequestParams();
        MyApplication.getCurrentUser();
        param.add("warehouseId", map.getId() + "");
        param.add("vehiclePlan", waybill.getVehicleplan());
        param.add("waybillId", map.getWaybillId() + "");
        if(map.getMixType() == null){
            param.add("type", "1");
            submitOperationIfGpsEnabled(param,map);
            // Posted right after submission rather than from the response, so subscribers get it
            // even when the GPS check opens settings instead of sending.
            EventBus.getDefault().post("warehouse_map_list");
        } else {
            if (map.getMixType().equals("100") || map.getMixType().equals("180")) {
                // Only companyOrg "dingjin" with mixType "100" skips the photo prompt and sends
                // type 5; "180" always shows the prompt.
                if(map.getCompanyOrg() != null && map.getCompanyOrg().equals("dingjin") && map.getMixType().equals("100")){
                    param.add("type", "5");
                    submitOperationIfGpsEnabled(param, map);
                } else {
                    AlertView alertView = new AlertView("提示", "装载完成是否需要拍照 ! ", "不拍照", new String[]{"拍照"}, null,
                            activity, AlertView.Style.Alert, new WarehouseChoiceListener(this, map));
                    alertView.setCancelable(true);
                    alertView.show();
                }
            } else if (map.getMixType().equals("200")) {
                if(map.getType() == 1){
                    // sCode must equal the map id as text (e.g. id 57 and sCode "57") or be "-1".
                    // A null or different sCode shows the WarehouseFragment_a toast and sends
                    // nothing.
                    if(((map.getsCode() != null && String.valueOf(map.getId()).equals(map.getsCode()))) ||
                        (map.getsCode() != null && map.getsCode().equals("-1"))){
                        param.add("type", "3");
                        submitOperationIfGpsEnabled(param, map);
                    } else {
                        ToastUtil.showShortToast(LocaleUtil.getString2(activity, R.string.WarehouseFragment_a));
                        return;
                    }
                }  else if (map.getType() == 2) {
                    // Kept in a field because the result arrives later in onActivityResult under
                    // 1024, which uploads it for currentMap with type "3".
                    photoFile = StorageUtils.newImageFile(activity);
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider_local", photoFile);
                    takePhoto(1024, uri, map);
                    return;
                } else if(map.getType() == 3){
                    param.add("type", "3");
                    // Unlike the other branches, type 3 skips the GPS provider check and uses
                    // WarehouseOperationHandler.
                    sendOperationForMap(param, map);
                }
            } else if (map.getMixType().equals("300")) {
                param.add("type", "4");
                submitOperationIfGpsEnabled(param,map);
            }
        }

    }

    /**
     * GPS开启时提交仓库操作，否则提示并打开定位设置
     */
    final void submitOperationIfGpsEnabled(RequestParams param, WarehouseMap map) {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean ok = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {
            sendWarehouseOperation(param, map);
        } else {
            Toast.makeText(getActivity(), LocaleUtil.getString2(activity, R.string.BaseActivity_a),
                    Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 15);
        }
    }

    private void sendWarehouseOperation(RequestParams param, WarehouseMap map) {
        HttpRequests.postWithLocation("/waybill/warehouseOperation?", param, new WarehouseMapHandler(this, map));
    }

    /**
     * Only pull-to-refresh is attached here, and load-more is switched off.
     */
    private void initListView() {
        listview.setCanRefresh(true);// 是否启用下拉刷新功能
        listview.setCanLoadMore(false);// 是否启用加载更多功能
        listview.setOnRefreshListener(refreshListener);
    }

    /**
     * Reloads page 1 of the current waybill and sends message 2 straight away, not after the
     * request completes.
     */
    CustomListView.OnRefreshListener refreshListener = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNo = 1;
            loadWarehouses(pageNo, "");
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * Advances pageNo before loading and sends message 1; the new page number only reaches the
     * response handler.
     */
    CustomListView.OnLoadListener loadMoreListener = new CustomListView.OnLoadListener() {
        @Override
        public void onLoad() {
            pageNo++;
            loadWarehouses(pageNo, "");
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * A map with id 0 or less only reloads the list, while a positive id starts an operation.
     * Delivery runs on the main thread because startOperation shows dialogs and toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(WarehouseMap warehouseMap) {
        Log.e("EventBus-----仓库",warehouseMap+"-EventBus-");
        if(warehouseMap != null) {
            if (warehouseMap.getId() < 1) {
                loadWarehouses(1,"");
            } else {
                startOperation(warehouseMap);
            }
        }
    }

    /**
     * Only "bill_list_refresh" is handled; other strings on the bus, such as "warehouse_map_list",
     * are ignored by this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(String msg) {
        if (msg.equals("bill_list_refresh")) {
            loadWarehouses(1,"");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_shippoint_list, null);
        ButterKnife.bind(this, rootView);
        waybill = (WaybillBean) getArguments().getSerializable("DATA");
        EventBus.getDefault().register(this);
        context = getActivity();
        initListView();
        if (!MainActivity.isServiceRunning(getContext(), "com.gardevik.tms.gps.GPSLocationServer")) { //开启定位服务
            Intent intent = new Intent(getActivity(), GPSLocationServer.class);
            getActivity().startService(intent);
        }
        return rootView;
    }

    public void setCurrentMap(WarehouseMap currentMap) {
        this.currentMap = currentMap;
    }

    @Override
    protected void initData() {
        loadWarehouses(pageNo,"");
    }

    WarehouseListAdapter.ItemClickListener itemClickListener = new WarehouseItemClickListener(this);


    WarehouseListAdapter.RefreshListener dialogCallback = new WarehouseRefreshListener(this);

    public WarehouseMap getCurrentMap() {
        return currentMap;
    }

    /**
     * Target of the latest camera launch, set before takePhoto and read in onActivityResult. A
     * newer launch replaces it.
     */
    File photoFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            StorageUtils.recompressFile(photoFile);
            uploadPhoto(getCurrentMap(), photoFile, "3");
        } else if (requestCode == 1025 && resultCode == Activity.RESULT_OK) {
            StorageUtils.recompressFile(photoFile);
            if (getCurrentMap().getMixType().equals("100") || getCurrentMap().getMixType().equals("180")){
                RequestParams param = new RequestParams();
                MyApplication.getCurrentUser();
                param.add("warehouseId", getCurrentMap().getId() + "");
                param.add("vehiclePlan", waybill.getVehicleplan());
                param.add("waybillId", getCurrentMap().getWaybillId() + "");
                param.add("type", "2");
                submitOperationIfGpsEnabled(param,currentMap);
                // The operation request and the photo upload are sent independently; neither waits
                // for the other's response.
                uploadPhoto(getCurrentMap(), photoFile,"1");
            }
        } else if (requestCode == 10 && resultCode == 30) {
            WarehouseMap warehouseMap = (WarehouseMap) data.getSerializableExtra("wmap");
            validateWarehouse(data.getStringExtra("Result"),warehouseMap);
        }
    }

    /**
     * Pairs with the register in createView. The adapter's scheduled work is cancelled only when
     * an adapter exists.
     */
    @Override    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (warehouseAdapter != null) {
            warehouseAdapter.cancelScheduled();
        }

    }

    /**
     * A new GpsReceiver is registered on every onResume, so unregistering on every pause keeps
     * receivers from stacking.
     */
    @Override    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);    }

    private GpsReceiver receiver;

    @Override    public void onResume() {
        super.onResume();
        receiver = new GpsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gardevik.tms.gps.RECEIVER");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }


    /**
     * Receives message 1 after load-more and 2 after refresh.
     */
    Handler handler = new WarehouseListHandler(this);
}
