/*
 * Runs as a sticky background service that collects device positions and turns them into warehouse
 * and delivery-point actions on the server. GPS fixes arrive through GpsStatusListener; each fix
 * is saved as a WGS84 position, converted to Baidu coordinates and compared with the stored
 * warehouse records in checkNearbyHouses, which may show reminders, update or delete records and
 * post scan or operation requests. A Baidu LocationClient runs alongside every 30 seconds, and a
 * 5-second wakeup alarm keeps a wake lock held. EventBus messages refresh the delivery-point,
 * waybill and signed-status lists that checkShipPoints and checkWarehouseMaps read. Pending
 * sign-off pictures are compressed and uploaded one at a time by uploadPendingPictures and
 * uploadPicturesFrom.
 */
package com.gardevik.tms.gps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import app.tms.util.CoordinateUtil;
import app.tms.util.DateUtil;
import app.tms.util.ImageCompressor;
import app.tms.util.LogUtils;
import app.tms.util.PreferenceUtil;
import app.tms.util.StorageUtils;
import app.tms.util.UserUtil;

import app.net.HttpRequests;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gardevik.dataplatform.protocal.Position;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.app.WakeLockManager;
import com.gardevik.tms.bean.Shippoint;
import com.gardevik.tms.bean.ShippointStatus;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.WareHousePosition;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.db.ImgRecord;
import com.gardevik.tms.db.LocationRecord;
import com.gardevik.tms.db.PositionDatabase;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后台定位服务：采集GPS与百度定位数据，按距离处理仓库扫码、到达点签到，并补传签收图片
 */
public class GPSLocationServer extends Service {
    static final String logTag = GPSLocationServer.class.getName();
    private WakeLockManager wakeLockManager;
    /**
     * Public so code outside this class can set it; checkShipPoints returns at once while it is
     * null, and checkWarehouseMaps stops as soon as it is null.
     */
    public LatLng currentLatLng;
    private GpsLocationManager gpsLocationManager;
    private LocationClient locationClient;
    /**
     * Opened lazily in several places, because GPS callbacks and picture uploads can run before
     * initManagers has set it.
     */
    PositionDatabase locationDb;
    Context context;
    BDLocation bdLocation;
    /**
     * Replaced as a whole each time a user_ship_list event arrives; checkShipPoints does nothing
     * while it is null.
     */
    List<Shippoint> shipPoints;
    /**
     * Delivery points the user signed by hand, filled from event_human_siggn events;
     * checkShipPoints skips automatic signing for any waybill/point pair found here with isSigned
     * true.
     */
    List<ShippointStatus> signedStatuses;
    /**
     * Waybills from the user_bill_list event; checkShipPoints only considers entries whose status
     * parses to 200 or more.
     */
    private List<WaybillBean> waybillList;
    /**
     * Waybills still waiting for an automatic warehouse submission; checkWarehouseMaps removes an
     * entry after posting a type 11 operation for it, so each waybill is submitted once.
     */
    List<WaybillBean> pendingWaybills;
    static long lastFixTime;
    PreferenceUtil sharedPrefs = null;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    List<LocationCallback> listeners;
    /**
     * Default ship-point radius, in the unit DistanceUtil.getDistance returns; checkShipPoints
     * overwrites it from the house_e preference on every point it checks.
     */
    int shipDistanceLimit = 500;
    /**
     * Default warehouse radius; checkWarehouseMaps overwrites it from the house_f preference for
     * each pending waybill, and the last value read stays in effect.
     */
    private int warehouseDistanceLimit = 1200;
    private String defaultSignType = "2";
    private static GPSLocationServer instance;
    Intent receiverIntent = new Intent("com.gardevik.tms.gps.RECEIVER");

    /**
     * Fired by the repeating "alarm" broadcast that startAlarm schedules; each firing re-acquires
     * the wake lock and logs the last known GPS fix, which keeps the CPU awake between location
     * updates.
     */
    public class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logError("GPSLocationServer", "<<<<<<<<<<<<<<<<cpu>>>>>>>>>>>>>>>>");

            StorageUtils.appendLog("阻止cpu休眠-----》》《《时间》》" + DateUtil.now());
            if (wakeLockManager == null){
                LogUtils.logError("GPSLocationServer", "<<<<<<<<<<<<<<<<创建对象wakeLockManager>>>>>>>>>>>>>>>>");
                wakeLockManager = WakeLockManager.getInstance();
            }
            // The wake lock is taken before the permission check, so it is held on every alarm
            // even when location permission is missing.
            wakeLockManager.acquireWakeLock(GPSLocationServer.this.context);
            // Returns only when both fine and coarse permission are denied; getLastKnownLocation
            // may still return null and is only logged when present.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                LogUtils.logError("GPSLocationServer", "<<<<<<<<<<<<<<<<GPS>>>>>>>>>>>>>>>>" + location.getLatitude() + "--" + location.getLongitude());
                StorageUtils.appendLog("cpu调度获取gps-----》》" + location.getLatitude() + "--" + location.getLongitude() + "《《时间》》" + DateUtil.now());
            }
        }
    }

    /**
     * Stores the raw fix in WGS84, before any conversion to Baidu coordinates, together with the
     * fix's own timestamp.
     */
    private void saveLocation(Location location) {
        locationDb.saveLocationPosition(new Position(location.getLatitude(),location.getLongitude(),location.getAltitude(),
                location.getTime(), Position.COORD_WGS84));
    }

    /**
     * Splits the comma-separated path list and starts the upload chain at index 0 with an empty
     * list, which collects the results for uploadPicturesFrom.
     */
    private void uploadWaybillPictures(ImgRecord imgRecord) throws FileNotFoundException {
        String[] urlStrArray = imgRecord.getImgs().split(",");
        List<String> stringList = new ArrayList<String>();
        uploadPicturesFrom(imgRecord, urlStrArray, 0, stringList);
    }

    /**
     * Uploads the picture at index current of urlStrArray; the handler gets the index, array and
     * result list so the chain can go on after the response. A missing file skips straight to the
     * next index.
     */
    private void uploadPicture(final ImgRecord imgRecord, String url, final int current,
                               final String[] urlStrArray, final List<String> urls) {
        try {
            File file = null;
            //压缩照片
            File tempDir = getExternalFilesDir("Temp");

            // Only .jpg and .png paths are compressed; any other path is uploaded as is.
            if (url.endsWith(".jpg")||url.endsWith(".png")) {
                File originalFile = new File(url);
                String name = "";
                if(tempDir != null) {
                    String originalName = originalFile.getName();
                    // The compressed copy goes in the app's Temp folder with "_c" before the
                    // extension, e.g. /sd/pics/p1.jpg becomes <Temp>/p1_c.jpg.
                    // deleteCompressedPictures builds the same name, so the two must stay in step.
                    name = tempDir.getAbsolutePath() + File.separator + originalName.substring(0, originalName.length() - 4) + "_c" + url.substring(url.length() - 4);
                } else {
                    // With no external files folder the copy sits beside the original, e.g.
                    // /sd/pics/p1.jpg becomes /sd/pics/p1_c.jpg.
                    name = url.substring(0, url.length() - 4) + "_c" + url.substring(url.length() - 4);
                }

                // Decodes the picture scaled to fit 1000 by 1000 and saves it at a 300 KB target;
                // if decoding fails nothing is written and the later put finds no file.
                Bitmap bitmap = ImageCompressor.decodeScaledBitmap(this.context, url,
                        1000f, 1000f);
                if (bitmap != null) {
                    ImageCompressor.saveCompressed(bitmap, name, 300);//300k
                }

                file = new File(name);
            } else {
                file = new File(url);
            }


            //申请上传
            String filePath = "";
            String idParamName = "waybillId", idParamValue="";
            RequestParams params = new RequestParams();
            // An order id of "all" selects the _new sign endpoint, keyed by waybill id with the
            // delivery point and phone; otherwise the order id is sent as waybillId and the record
            // id as randomCode.
            if ("all".equals(imgRecord.getOrderId())) {
                filePath = "orderwaybillmapping/orderSignStep2_new";
                params.add("shippoint", imgRecord.getShippoint());
                params.add("userPhone", imgRecord.getPhone());
                idParamValue = imgRecord.getWaybillId();
            } else {
                filePath = "/orderwaybillmapping/orderSignStep2?";
                params.add("waybillId", imgRecord.getOrderId());
                idParamName = "randomCode";
                idParamValue = "" + imgRecord.getId();
            }

            params.add(idParamName, idParamValue);
            // The file is attached under its own name as the parameter key; loopj's put throws
            // FileNotFoundException when the file does not exist, which sends control to the catch
            // below.
            params.put(file.getName(), file);
            // The response is handled by PhotoUploadHandler, which receives this service and the
            // chain state needed to continue from index current.
            HttpRequests.postWithLocation(filePath, params, new PhotoUploadHandler(this, urls,
                    url, imgRecord, urlStrArray, current));
        } catch (FileNotFoundException e) {
            // Skips the missing picture and moves to the next index, so one bad path does not stop
            // the rest of the record.
            uploadPicturesFrom(imgRecord, urlStrArray, current + 1, urls);
        }
    }

    /**
     * Either uploads the picture at index current or, once the index passes the end, writes the
     * result back to the database. Nothing is added to urls here; the list only grows through the
     * code that handles each response.
     */
    void uploadPicturesFrom(ImgRecord imgRecord, String[] urlStrArray, int current, List<String> urls) {
        // An empty array ends the chain on the first call and goes straight to the bookkeeping
        // branch.
        if (current < urlStrArray.length) {
            String url = urlStrArray[current];
            uploadPicture(imgRecord, url, current, urlStrArray, urls);
        } else {
            //更新图片的上传状态
            if (urls.size() > 0) {
                // Joins the collected entries with commas, e.g. ["a", "b"] builds "a,b," and the
                // trailing comma is then cut to give "a,b".
                Iterator iterator = urls.iterator();
                String newUrl = "";
                while (iterator.hasNext()) {
                    newUrl += iterator.next() + ",";
                }
                newUrl = newUrl.substring(0, newUrl.length() - 1);
                // Stores the joined list with status "2", so uploadPendingPictures picks the
                // record up again on its next run.
                locationDb.updateImgRecord(imgRecord.getId(),
                        imgRecord.getOrderId(), newUrl, "2");
            } else {
                // When nothing was collected the record is deleted rather than kept.
                locationDb.deleteImgById(imgRecord.getId());
            }
            // The compressed copies are removed whichever branch ran, using the same naming rule
            // as uploadPicture.
            deleteCompressedPictures(urlStrArray);
        }
    }

    /**
     * Posts a type 11 warehouse operation for the waybill's warehouse and vehicle plan, reusing
     * the caller's params object; the waybillBean argument is not read.
     */
    private void submitWarehouseMap(RequestParams headParams, WarehouseMap
            warehouse, WaybillBean waybillBean) {
        headParams.add("warehouseId", "" + warehouse.getId());
        headParams.add("vehiclePlan", String.valueOf(warehouse.getVehicle_plan()));
        headParams.add("waybillId", "" + warehouse.getWaybillId());
        headParams.add("type", "11");
        HttpRequests.postWithLocation("/waybill/warehouseOperation?", headParams,
                new WarehouseAutoSignResponseHandler(this));
    }

    /**
     * Signs delivery points automatically: for each point within shipDistanceLimit of
     * currentLatLng, every waybill with status 200 or more that lists the point and has no manual
     * signature for it is posted to autoSignShip.
     */
    final void checkShipPoints() {
        if (shipPoints == null || currentLatLng == null) {
            return;
        }
        for (Shippoint point :
                shipPoints) {
            double distance = DistanceUtil.getDistance(currentLatLng, new LatLng(point.getLat(),
                    point.getLng()));
            // The house_e preference is read on each point; an empty value or the text "null"
            // keeps the previous limit.
            String distanceStr = MyApplication.sharedPrefs.getString("house_e");
            if (distanceStr != null && distanceStr.length() > 0) {
                if (!distanceStr.equals("null")) {
                    shipDistanceLimit = Integer.parseInt(distanceStr);
                }
            }
            // A distance of -1.0 is treated as "unknown" and skipped like a point that is too far.
            if (distance == -1.0 || distance > shipDistanceLimit) {
                continue;
            }
            // With no waybills the whole check ends, not just this point.
            if (waybillList == null) {
                return;
            }
            for (WaybillBean waybill : waybillList) {
                // An empty status is skipped before parsing; a status below 200 is also not
                // eligible for automatic signing.
                if (waybill.getStatus().length() < 1 || Integer.parseInt(waybill
                        .getStatus()) < 200) {
                    continue;
                }
                for (Shippoint tpoint : waybill.getShList()) {
                    if (tpoint.getId().equals(point.getId())) {
                        LogUtils.logError("GPSLocationServer", waybill.getExt_loadCode() + ", shippoint" +
                                ".getId():" + point.getId());
                        // 已手动签到的到达点不再自动签到
                        boolean alreadySigned = false;
                        // A point matched by more than one waybill is checked against each pair
                        // separately, so signing one waybill by hand does not block the others.
                        if (signedStatuses != null) {
                            for (ShippointStatus status : signedStatuses
                                    ) {
                                if (status.getWayBillId().equals(waybill.getId()) && status
                                        .getId().equals(point.getId()) && status.isSigned()) {
                                    alreadySigned = true;
                                    break;
                                }
                            }
                        }
                        // There is no local memory of automatic signs, so a later check can post
                        // the same pair again while it stays in range.
                        if (!alreadySigned) {
                            autoSignShip(waybill.getId(), point.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks pendingWaybills and, for each waybill with a warehouse within warehouseDistanceLimit,
     * posts a type 11 operation when the warehouse has no mix type and its attribute flag is set,
     * then drops the waybill from the list.
     */
    final void checkWarehouseMaps() {
        if (pendingWaybills == null) {
            return;
        }
        // An explicit iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<WaybillBean> iterator = pendingWaybills.iterator();
        while (iterator.hasNext()) {
            WaybillBean waybillBean = iterator.next();
            List<WarehouseMap> maps = waybillBean.getWhList();
            // Returns from the whole method, so one waybill without warehouses stops the checks
            // for every waybill after it.
            if (currentLatLng == null || maps == null || maps.size() < 1) {
                return;
            }
            // The house_f preference overrides the default radius; empty or "null" leaves the
            // current value.
            String distanceStr = MyApplication.sharedPrefs.getString("house_f");
            if (distanceStr != null && distanceStr.length() > 0) {
                if (!distanceStr.equals("null")) {
                    warehouseDistanceLimit = Integer.parseInt(distanceStr);
                }
            }
            // Guards the removal, because calling iterator.remove twice for one element throws
            // IllegalStateException when several warehouses of one waybill match.
            boolean removed = false;
            for (WarehouseMap warehouse : maps) {
                double distance = DistanceUtil.getDistance(currentLatLng, new LatLng(warehouse.getLat()
                        , warehouse.getLng()));
                if (distance == -1.0 || distance > warehouseDistanceLimit) {
                    continue;
                }
                // A waybill marked as signed by hand through event_human_siggn ends the whole
                // check here.
                if (waybillBean.getShipSign()) {
                    return;
                }
                if (warehouse.getMixType() == null && warehouse.isAttribute_code()) {
                    submitWarehouseMap(new RequestParams(), warehouse, waybillBean);
                    // The waybill leaves the list after its first submission, but the loop still
                    // posts the other matching warehouses of the same waybill.
                    if (!removed) {
                        iterator.remove();
                        removed = true;
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the user's warehouses by phone; the reply goes to warehouseHandler.
     */
    private void requestWarehouseMaps() {
        RequestParams params = new RequestParams();
        User currentUser = MyApplication.getCurrentUser();
        // Users without a real vehicle id (null, the text "null", empty or "0") get no request.
        if (currentUser.getVehicleId() == null || currentUser.getVehicleId().equals("null") ||
                currentUser.getVehicleId().length() < 1 || currentUser.getVehicleId()
                .equals("0")) {
            return;
        }
        params.add("phone", currentUser.getPhone());
        HttpRequests.postWithLocation("/waybill/getWareHouseByPhone?", params,
                warehouseHandler);
    }

    /**
     * Returns the service set in onCreate, or null before the service has been created.
     */
    public static GPSLocationServer getInstance() {
        return instance;
    }

    /**
     * 自动到达点签到
     *
     * @param waybillId 运单id
     * @param shipToId  所发点id
     */
    final void autoSignShip(final String waybillId, final String shipToId) {
        // Posts the waybill and delivery point; AutoSignHandler gets both ids to handle the reply.
        final String headURL = "orderwaybillmapping/autoSign_Ship";
        final RequestParams params = new RequestParams();
        params.add("waybillId", waybillId);
        params.add("shiptoid", shipToId);
        HttpRequests.postWithLocation(headURL, params, new AutoSignHandler(this, waybillId, shipToId));
    }

    /**
     * Posts a type 3 warehouse operation; WarehouseAutoSignHandler gets the warehouse id for the
     * reply.
     */
    private void sendWarehouseOperation(String warehouseId, String waybillId, String vehiclePlan) {
        RequestParams params = new RequestParams();
        params.add("warehouseId", warehouseId);
        params.add("vehiclePlan", vehiclePlan);
        params.add("waybillId", waybillId);
        params.add("type", "3");
        HttpRequests.postWithLocation("/waybill/warehouseOperation?", params,
                new WarehouseAutoSignHandler(this, warehouseId));
    }

    /**
     * Removes the "_c" copies that uploadPicture made; originals and paths that are not .jpg or
     * .png are left alone.
     */
    private void deleteCompressedPictures(String[] urls) {
        File tempDir = getExternalFilesDir("Temp");
        for (String url :
                urls) {
            if (url.endsWith(".jpg")|| url.endsWith(".png")) {
                String name = "";
                File file = new File(url);
                if (tempDir != null) {
                    String fileName = file.getName();
                    // Must match the name built in uploadPicture, or the compressed copies are
                    // left in the Temp folder.
                    name = tempDir.getAbsolutePath() + File.separator + fileName.substring(0, fileName.length() - 4) + "_c" + url.substring(url.length() - 4);
                } else {
                    name = url.substring(0, url.length() - 4) + "_c" + url.substring(url.length() - 4);
                }

                file = new File(name);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns false only when the position is closer than warehouseRangeScan to the record and
     * also closer to the record than to the stored centre. With range 200, d 150 and centre 300
     * away it gives false; with d 250 it gives true.
     */
    private boolean isInScanRange(LatLng warehousePosition, double distance, String warehouseRangeScan) {
        String loc_bd = MyApplication.sharedPrefs.getString("loc_bd");
        LatLng warehouseCenter = new LatLng(0,0);
        // loc_bd holds "longitude,latitude", so index 1 is the latitude; without a two-part value
        // the centre stays at 0,0.
        if(!TextUtils.isEmpty(loc_bd) && loc_bd.split(",").length==2) {
            String lat = loc_bd.split(",")[1];
            String lng = loc_bd.split(",")[0];
            warehouseCenter = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
        }

        double distanceWithCenter = DistanceUtil.getDistance(warehouseCenter, warehousePosition);
        // warehouseRangeScan must parse as a double or this throws NumberFormatException.
        if (distance < Double.parseDouble(warehouseRangeScan) && distance < distanceWithCenter) {
            return false;
        }
        return true;
    }

    /**
     * Parses the gateway JSON into warehouse positions; returns false as soon as the current
     * position is within warehouseRangeScan of any of them or of the loc_bd centre, and true
     * otherwise.
     */
    private boolean isOutsideWarehouseScanRange(LatLng warehousePosition, String warehouseRangeScan,
                                           String gateWay) {
        // A null or empty list counts as outside, so a record without gateways gets the "scan
        // disabled" reminder.
        List<WareHousePosition> wareHousePositionList = new Gson().fromJson(gateWay, new WarehousePositionTypeToken(this).getType());
        if (wareHousePositionList == null || wareHousePositionList.size() <= 0) {
            return true;
        }
        String loc_bd = MyApplication.sharedPrefs.getString("loc_bd");
        LatLng warehouseCenter = new LatLng(0,0);
        if(!TextUtils.isEmpty(loc_bd) && loc_bd.split(",").length==2) {
            String lat = loc_bd.split(",")[1];
            String lng = loc_bd.split(",")[0];
            warehouseCenter = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
        }
        // The centre test does not depend on the loop index, so it is repeated for every position;
        // when the list is non-empty and the centre is in range, the result is false.
        for (int x = 0; x < wareHousePositionList.size(); x++) {
            WareHousePosition position = wareHousePositionList.get(x);
            // Distances use the Baidu-converted position that checkNearbyHouses passes in.
            if (DistanceUtil.getDistance(new LatLng(position.getLat(),position.getLng()), warehousePosition) <= Double.parseDouble(warehouseRangeScan) ||
                DistanceUtil.getDistance(warehouseCenter, warehousePosition) <= Double.parseDouble(warehouseRangeScan)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True means "remind to scan": no gateway lies within warehouseRangeScan and at least one lies
     * within warehouseRangeSignIn. For example, scan 100, sign-in 500 and gateways 300 and 800
     * away give true; gateways 800 and 900 away give false.
     */
    private boolean isOutsideWarehouseRange(LatLng warehousePosition,
                                                String warehouseRangeScan, String warehouseRangeSignIn, String gateWay) {
        List<WareHousePosition> wareHousePositionList = new Gson().fromJson(gateWay, new WarehouseRangePositionTypeToken(this).getType());
        if (wareHousePositionList == null || wareHousePositionList.size() <= 0) {
            return true;
        }
        // Counts gateways beyond the sign-in distance; when the count reaches the list size, every
        // gateway is too far.
        int count = 0;
        for (int x = 0; x < wareHousePositionList.size(); x++) {
            WareHousePosition position = wareHousePositionList.get(x);
            double distance = DistanceUtil.getDistance(new LatLng(position.getLat(), position.getLng()), warehousePosition);

            // Being inside the scan radius of any gateway means the user is already at the
            // warehouse, so no reminder is given.
            if (distance <= Double.parseDouble(warehouseRangeScan)) {
                return false;
            }
            // 所有仓库都超出签到距离时也不提醒
            if(distance > Double.parseDouble(warehouseRangeSignIn)){
                count++;
                if(count==wareHousePositionList.size()){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Posts a warehouse scan with the signed-in user's vehicle id; the reply goes to
     * WarehouseMapFetchHandler.
     */
    private void scanWarehouse(String warehouseId, String waybillId) {
        User user = MyApplication.getCurrentUser();
        RequestParams params = new RequestParams();
        params.put("warehouseId", warehouseId);
        params.put("vehiclePlan", user.getVehicleId());
        params.put("waybillId", waybillId);
        HttpRequests.postWithLocation("waybill/warehouseScan", params, new WarehouseMapFetchHandler(this));
    }

    /**
     * Uploads every picture record with status "0" or "2", marking each "1" first; records whose
     * upload throws FileNotFoundException are deleted.
     */
    final void uploadPendingPictures() {
        if (locationDb == null){
            locationDb = PositionDatabase.getInstance(context);
        }
        // Pictures are only sent when there is a network (getNetworkType returns more than 0).
        if (UserUtil.getNetworkType(context) > 0){
            //查询出需要上传的图片
            List<ImgRecord> imgRecordList = locationDb.getImgRecords();
            // Nothing happens when the query returns null or no rows.
            if (imgRecordList != null && imgRecordList.size() > 0) {
                LogUtils.logWarning("查询的数据库图片",""+imgRecordList);
                for (ImgRecord record :
                        imgRecordList) {
                    /*
                    上传状态
                    0 未上传所有的图片
                    2 未上传部份图片到文件服务器
                    1 所有图片正在上传中
                    需要上传的状态
                    0
                    2
                     */
                    if (record.getStatus().equals("0") || record.getStatus().equals("2")) {
                        // The "1" status is written before any request goes out, so another pass
                        // skips a record already in progress.
                        try {
                            //在上传前修改状态，避免重复上传
                            locationDb
                                    .updateImgRecord(record.getId(),
                                            record.getOrderId(), record.getImgs(), "1");
                            uploadWaybillPictures(record);
                        } catch (FileNotFoundException e) {
                            // A record whose files cannot be read is dropped for good rather than
                            // retried.
                            locationDb.deleteImgById(record.getId());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any running Baidu client with a new one using high accuracy, bd09ll coordinates and
     * a 30-second scan interval, with its results going to BaiduLocationListener.
     */
    private void startLocationClient() {
        if (locationDb == null){
            LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<<<<创建对象locatiocDBMeanage>>>>>>>>>>>>>>>>");
            locationDb = PositionDatabase.getInstance(context);
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // 30,000 ms between Baidu location requests.
        int span = 30 * 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位SDK的进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        option.setIsNeedAddress(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        // onStartCommand can run many times, so the old client is stopped first to avoid two
        // clients reporting at once.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(this.context);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BaiduLocationListener(this));
        locationClient.start();
    }

    /**
     * Creates the database, GPS manager and preferences only once each, so repeated start commands
     * reuse them.
     */
    private void initManagers() {
        if (locationDb == null){
            LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<<<<创建对象locatiocDBMeanage>>>>>>>>>>>>>>>>");
            locationDb = PositionDatabase.getInstance(context);
        }
        if (gpsLocationManager == null){
            LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<<<<创建对象gpsLocationManager>>>>>>>>>>>>>>>>");
            gpsLocationManager = GpsLocationManager.getInstance(context);
            // The GPS callback is attached only when the manager is first created, so fixes reach
            // GpsStatusListener once rather than once per start.
            gpsLocationManager.setGpsCallback(new GpsStatusListener());
        }
        if (sharedPrefs == null) {
            sharedPrefs = PreferenceUtil.getInstance("sharedpref", this);
        }
    }

    /**
     * Schedules a wakeup broadcast that fires at once and then every 5000 ms of elapsed real time;
     * the null check on alarmManager means the receiver is registered and the alarm set only on
     * the first call.
     */
    private void startAlarm() {
        if (alarmIntent == null) {
            alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE);
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The receiver is registered at run time for the "alarm" action, since AlarmReceiver
            // is an inner class bound to this service.
            registerReceiver(new AlarmReceiver(), new IntentFilter("alarm"));
            LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<<<<mAlarmManager>>>>>>>>>>>>>>>>");
            alarmManager.cancel(alarmIntent);
            // ELAPSED_REALTIME_WAKEUP wakes the device even while asleep, which is what lets
            // AlarmReceiver take the wake lock.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    5000, alarmIntent);
        }
    }

    /**
     * Builds an equivalent PendingIntent (same action and request code) when needed, so the
     * scheduled alarm can be matched and cancelled even after a restart.
     */
    private void cancelAlarm() {
        if (alarmIntent == null) {
            alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE);
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Created during construction of the service, so posted tasks run on the thread that built it.
     */
    Handler handler = new Handler();
    /**
     * A field, so it already exists when onCreate calls requestWarehouseMaps.
     */
    AsyncHttpResponseHandler warehouseHandler = new WaybillResponseHandler(this);
    AtomicInteger uploadCounter = new AtomicInteger(0);
    /**
     * Posted 20 seconds after onCreate and removed again in onDestroy and onTaskRemoved.
     */
    Runnable delayedCheckTask = new NetworkStatusLogger(this);
    /**
     * Lets the background EventBus thread hand the ship-point check to the handler's thread.
     */
    Runnable shipCheckTask = () -> GPSLocationServer.this.checkShipPoints();

    /**
     * 监听EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void EventBus(String message) {
          // Runs on an EventBus background thread; each message name is also the preference key
          // that holds the matching object.
          if(message.equals("user_ship_list")){
              this.shipPoints = (List<Shippoint>) PreferenceUtil.readObject(context, "user_ship_list");
              // The check is posted rather than called, so it runs after the list has been
              // replaced and off the EventBus thread.
              handler.post(shipCheckTask);
          }else if(message.equals("user_bill_list")){
              // Replaces the waybill list that checkShipPoints reads; the loop below only logs
              // each id and status.
              this.waybillList = (List<WaybillBean>) PreferenceUtil.readObject(context, "user_bill_list");
              LogUtils.logError("GPSLocationServer","WaybillBean bean: "+"----------------------");
              for (WaybillBean bean:this.waybillList
                   ) {
                  LogUtils.logError("GPSLocationServer","WaybillBean bean: "+bean.getId()+", bean.getStatus(): "+bean.getStatus());
              }
          }else if(message.equals("event_human_siggn")){
              // Records a manual signature and flags every pending waybill with the same id, which
              // makes checkWarehouseMaps stop when it reaches that waybill near a warehouse.
              ShippointStatus status = (ShippointStatus) PreferenceUtil.readObject(context, "event_human_siggn");
              if (signedStatuses == null){
                  signedStatuses = new ArrayList<ShippointStatus>();
              }
              signedStatuses.add(status);
              for (WaybillBean bean:this.pendingWaybills
                   ) {
                  if(bean.getId().equals(status.getWayBillId())){
                      bean.setShipSign(true);
                  }
              }
          }else if(message.equals("warehouse_map_list")){
              // Reloads warehouses from the server instead of reading a stored object.
              requestWarehouseMaps();
              Log.i("GPSLocationServer", "EventBus: warehouse_map_list");
          }

    }

    /**
     * The list is created on first use; the same callback can be added more than once.
     */
    public void addListener(LocationCallback c) {
        if (listeners == null){
            listeners=new ArrayList<LocationCallback>();
        }
        listeners.add(c);
    }

    /**
     * Checks the stored warehouse records against the current position.
     */
    public void checkNearbyHouses(List<LocationRecord> locstatus, double longitude, double lat) {
        // Note the argument order: the caller passes longitude before latitude. Type "0" records
        // drive the scan reminders and scan-disabled flow; all other types use isInScanRange and
        // may post a type 3 operation.
        for (LocationRecord hl : locstatus) {
            // Record coordinates are stored as strings and must parse as doubles.
            LatLng hlPoint = new LatLng(Double.parseDouble(hl.getLatitude()), Double.parseDouble(hl.getLongitude()));
            double d = DistanceUtil.getDistance(hlPoint, new LatLng(lat, longitude));
            LatLng latLngBD = new LatLng(lat, longitude);
            // house_a is the scan reminder distance, house_b the distance at which scanning is
            // disabled, and house_c the radius for other record types; all three are read again
            // for every record.
            String houseA = MyApplication.sharedPrefs.getString("house_a");
            String houseB = MyApplication.sharedPrefs.getString("house_b");
            String houseC = MyApplication.sharedPrefs.getString("house_c");

            if (hl.getType().equals("0")) {

                StorageUtils.appendLog("提醒-----《《距离》》" + d + "《《扫描提醒距离》》" + houseA+ "《《禁用扫描》》" + houseB + "《《时间》》" + DateUtil.now());

                // A new record (status "0") gets the reminder when both distances are set and the
                // position lies within house_b of a gateway but not within house_a of any.
                if (hl.getStatus().equals("0") && houseA != null && houseA.length() > 0 && !houseA.equals("null") && houseB != null && houseB.length() > 0 && !houseB.equals("null") && isOutsideWarehouseRange(latLngBD, houseA, houseB,hl.getGateway())) {
                    // 仓库扫码
                    MyApplication.getInstance().dataManager.remind("请扫描仓库二维码");
                    StorageUtils.appendLog("扫描仓库二维码提醒-----《《距离》》" + d + "《《log》》" + longitude + "《《lat》》" + lat + "《《时间》》" + DateUtil.now());
                    // Marks the record "1" in the database so the reminder is not repeated; the
                    // in-memory record keeps "0", which the next check also accepts.
                    locationDb.updateLocationRecord(hl.getUid(),
                            hl.getLongitude(), hl.getLatitude(), "1", "", hl.getWid(), "0", String.valueOf(hl.getVehiclePlan()),hl.getGateway());
                }
                // Records in state "0" or "1" are checked against house_b, so a record can be
                // reminded and disabled in the same pass.
                if ((hl.getStatus().equals("0") || hl.getStatus().equals("1")) && houseB != null && houseB.length() > 0 && !houseB.equals("null")) {
                    if (isOutsideWarehouseScanRange(latLngBD, houseB,hl.getGateway())) {
                        MyApplication.getInstance().dataManager.remind("仓库扫码已禁用");
                        StorageUtils.appendLog("仓库扫码禁用提醒-----《《距离》》" + d + "《《log》》" + longitude + "《《lat》》" + lat + "《《时间》》" + DateUtil.now());
                        // The record is deleted before the scan is posted, so later fixes no
                        // longer see it and the scan request is sent only once per record.
                        locationDb.deleteLocationByUid(hl.getUid());
                        scanWarehouse(hl.getUid(), hl.getWid());
                    }
                }
            }
            else {
                if (houseC != null && houseC.length() > 0 && !houseC.equals("null")) {
                    // Fires when isInScanRange returns true, which includes every case where the
                    // distance is at least house_c.
                    if (isInScanRange(latLngBD, d, houseC))
                        sendWarehouseOperation(hl.getUid(), hl.getWid(), String.valueOf(hl.getVehiclePlan()));
                }
            }
        }
    }

    /**
     * Does nothing when no listener was ever added.
     */
    public void removeListener(LocationCallback c) {

        if (listeners == null){
            return;
        }
        listeners.remove(c);
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public long getLastLocationTime() {
        return lastLocationTime;
    }

    /**
     * Stays 0 until set elsewhere.
     */
    long lastLocationTime = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        // Published here so getInstance works for the whole lifetime of the service.
        instance = this;
        // Called before onStartCommand, so it works without the managers that initManagers
        // creates.
        requestWarehouseMaps();
        LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<<<<创建服务>>>>>>>>>>>>>>>>");
        StorageUtils.appendLog("创建GPS服务-----》》《《时间》》"+DateUtil.now());
        // Runs the network status task once, 20 seconds after creation.
        handler.postDelayed(delayedCheckTask, 20000L);
        // The wake lock is taken here only when the manager is first obtained.
        if (wakeLockManager == null){
            LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<<<<创建对象wakeLockManager>>>>>>>>>>>>>>>>");
            wakeLockManager = WakeLockManager.getInstance();
            wakeLockManager.acquireWakeLock(context);
        }
        try {
            StorageUtils.createLogFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered last, so EventBus messages only arrive once the fields above are set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        /*
        关闭服务，关闭唤醒锁，停止gps获取定位，关闭数据库连接，停止闹铃定时任务
         */
        super.onDestroy();
        StorageUtils.appendLog("GPS服务关闭-----》》《《时间》》"+DateUtil.now());
        // All three must exist for any of them to be released; a service destroyed before
        // initManagers keeps its wake lock.
        if (wakeLockManager != null && gpsLocationManager != null && locationDb != null){
            wakeLockManager.releaseWakeLock();
            gpsLocationManager.stop();
            locationDb.close();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        // Cancels the 5-second alarm so AlarmReceiver stops taking the wake lock.
        cancelAlarm();
        handler.removeCallbacks(delayedCheckTask);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        wakeLockManager.acquireWakeLock(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /*
        定义常用管理器
        收集gps信息
         */
        StorageUtils.appendLog("重启GPS服务-----》》《《时间》》"+DateUtil.now());
        LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<<<<重启服务>>>>>>>>>>>>>>>>");
        // The wake lock is acquired again here only when onCreate did not create the manager.
        if (wakeLockManager == null) {
            LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<<<<创建对象wakeLockManager>>>>>>>>>>>>>>>>");
            wakeLockManager = WakeLockManager.getInstance();
            wakeLockManager.acquireWakeLock(context);
        }
        // Order matters: the managers must exist before GPS fixes or alarms can use the database.
        initManagers();
        startAlarm();

        // Each start command builds a new Baidu client, stopping the previous one.
        startLocationClient();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again.
        return START_STICKY;
    }

    /**
     * 当用户退出应用时
     *
     * @param rootIntent
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        /*
        onCreate中初始化的对像需要处理，避免内存泄漏
         */
        StorageUtils.appendLog("GPS服务强制清除-----》》《《时间》》"+DateUtil.now());
        LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<<<按HOME键清理app>>>>>>>>>>>>>>>");
        // Releases the same resources as onDestroy, under the same all-three-present check.
        handler.removeCallbacks(delayedCheckTask);
        if (wakeLockManager != null && gpsLocationManager != null && locationDb != null){
            wakeLockManager.releaseWakeLock();
            gpsLocationManager.stop();
            locationDb.close();
        }
        cancelAlarm();
        super.onTaskRemoved(rootIntent);
    }


    /**
     * Receives fixes and GPS status changes from GpsLocationManager once initManagers has
     * registered it.
     */
    private class GpsStatusListener implements GpsCallback {
        @Override
        public void onLocation(Location location) {
            // Null fixes are ignored, so nothing is saved or checked for them.
            if (location != null) {
                if (locationDb == null){
                    locationDb = PositionDatabase.getInstance(context);
                }
                // Each fix is saved before the warehouse checks, so it is kept even when no
                // records exist.
                saveLocation(location);
                LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<<<<存放数据到数据库>>>>>>>>>>>>>>>"+"GPS定位数据-----lon》"+location.getLongitude()+"lat"+location
                        .getLatitude()+"移动速度"+location.getSpeed()+"时间"+new Date(location.getTime()));
                StorageUtils.appendLog("GPS定位数据-----《《lon》》" + location.getLongitude() + "《《lat》》" + location.getLatitude() + "《《移动速度》》" + location.getSpeed() + "《《时间》》" + new Date(location.getTime()));
                List<LocationRecord> locstatus = locationDb.getLocationRecords();
                LogUtils.logError("GPSLocationServer","<<<<<<<<<<<<<LocstatusDao<<<" +
                        ""+locstatus+">>>>>>>>>>>>>>>");
                if (locstatus != null && locstatus.size() > 0) {
                    // Warehouse checks use Baidu coordinates, so the WGS84 fix is converted first;
                    // the saved copy stays WGS84.
                    LatLng latLngBD = CoordinateUtil.convertGpsToBaidu(new LatLng(location.getLatitude(),
                            location.getLongitude()));
                    // Passes longitude before latitude, matching the parameter order of
                    // checkNearbyHouses.
                    checkNearbyHouses(locstatus,latLngBD.longitude,latLngBD.latitude);
                }

            }

        }

        @Override
        public void onProviderStatus(String provider, int status, Bundle extras) {

        }

        @Override
        public void setGpsState(int state) {
            // Each state is only logged, and only state 1 (GPS off) also asks the user to turn GPS
            // on; any other value is ignored.
            switch (state) {
                case 0:
                    StorageUtils.appendLog("GPS开启-----》》《《时间》》"+DateUtil.now());
                    break;
                case 1:
                    MyApplication.getInstance().dataManager.remind("请开启GPS");
                    StorageUtils.appendLog("GPS关闭-----》》《《时间》》"+DateUtil.now());
                    break;
                case 2:
                    StorageUtils.appendLog("GPS不可用-----》》《《时间》》"+DateUtil.now());
                    break;
                case 3:
                    StorageUtils.appendLog("GPS暂时不可用-----》》《《时间》》"+DateUtil.now());
                    break;
                case 4:
                    StorageUtils.appendLog("GPS恢复-----》》《《时间》》"+DateUtil.now());
                    break;
            }
        }
    }
}
