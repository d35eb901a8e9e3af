/*
 * Shows the device's own position as an arrow on a Baidu map and places markers for the shipping
 * points and warehouses of one waybill. onCreate reads the waybill from the intent, then initMap
 * configures the map, its listeners and the two buttons and starts the location client, and
 * initCompass adds heading updates. The location callback and the compass callback share
 * mlatitude, mlongitude, accuracy and direction, and each rebuilds the dot from the latest values
 * written by the other. The refresh button posts the waybill id to the server, and addMarkers
 * rebuilds the markers from a JSON object with shippoint and warehouse arrays. onStart and onStop
 * start and stop location and compass, and onDestroy nulls mMapView, which both callbacks check
 * before touching the map.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;

import app.net.HttpRequests;

import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.gardevik.tms.R;
import com.gardevik.tms.bean.ShippointMap;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.service.CompassService;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the back button is routed through onClick; the centre and refresh buttons get lambdas in
 * initButtons.
 */
public class MyLactionActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.img_bank)
    ImageButton img_bank;// 返回键

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right)
    TextView tv_right;

    private MapView mMapView;
    BaiduMap mBaiduMap;

    //使用传感器API获取手机方向的Service
    private CompassService compassService;

    private LocationClient locationClient;
    public MyLocationListener myLocationListener = new MyLocationListener();

    private MyLocationConfiguration.LocationMode mCurrentMode;// 当前模式
    BitmapDescriptor mCurrentMarker;// 定位图标
    /**
     * Cleared on the first fix, so only that fix moves and zooms the camera; later fixes move just
     * the dot.
     */
    boolean isFirstLoc = true; // 是否首次定位

    /**
     * Last received fix; both stay 0.0 until the first fix arrives, so the compass callback and
     * the centre button use 0,0 before then.
     */
    private double mlatitude;
    private double mlongitude;


    @Bind(R.id.btn_loc)
    ImageView btn_loc;// 回到中心的按钮
    @Bind(R.id.btn_sx)
    ImageView btn_sx;// 刷新的按钮

    Animation refreshAnimation; // 刷新动画

    private WaybillBean waybill;
    /**
     * Compass heading in whole degrees, truncated by the int cast (123.9 becomes 123); each
     * location fix also uses it.
     */
    private int direction; //方向
    /**
     * Radius of the last fix, reused by the compass callback so the accuracy circle keeps its size
     * when only the heading changes.
     */
    private float accuracy; //范围半径

    /**
     * Ids other than the back button are ignored.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.img_bank) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tms_mainactivity);

        ButterKnife.bind(this);
        tv_title.setText(LocaleUtil.getString2(context, R.string.ItemLactionActivity_a));
        img_bank.setOnClickListener(this);
        tv_right.setVisibility(View.GONE);

        // Waybill passed under the key "bean"; requestWarehouses and addMarkers read its id
        // without a null check, so the intent has to carry it.
        waybill = (WaybillBean) getIntent().getSerializableExtra("bean");

        // Both must run here, because onStart calls start on the locationClient and the
        // compassService that these create.
        initMap();
        initCompass();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || MyLactionActivity.this.mMapView == null) {
                // Returns once onDestroy has nulled mMapView, so fixes that arrive late never
                // touch a destroyed map.
                return;
            }

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())//精度
                    .direction(direction).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Stored so that the compass callback can redraw the dot with the same radius.
            accuracy = location.getRadius();

            mBaiduMap.setMyLocationData(locData);

            // Kept for the compass callback and the centre button, which have no fix of their own.
            mlatitude = location.getLatitude();
            mlongitude = location.getLongitude();

            // 是否首次定位
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 18 matches the centre button, so both show the same close street view.
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    private String extraText = null;

    /**
     * 地图Marker点击事件监听
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);

    /**
     * 构造地图数据
     *
     * @param shippointMap
     */
    private void addMarker(ShippointMap shippointMap, WarehouseMap warehouseMap) {
        // Adds one marker: the shipping point when it is non-null, otherwise the warehouse; with
        // both null, nothing is added.
        Marker marker;
        MarkerOptions option;
        Bundle bundle;
        BitmapDescriptor shippointIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_map_shippoint);
        BitmapDescriptor warehouseIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_map_warehouse);

        if (null != shippointMap) {
            // 构建MarkerOption，用于在地图上添加Marker
            LatLng latLng = new LatLng(shippointMap.getLat(), shippointMap.getLng());
            option = new MarkerOptions().position(latLng).icon(shippointIcon);
            // 在地图上添加Marker，并显示
            marker = (Marker) mBaiduMap.addOverlay(option);
            // The bean goes into the marker's extra Bundle under its class name and its type under
            // "key", so a marker click can tell the two kinds apart and read the data back.
            bundle = new Bundle();
            bundle.putSerializable("ShippointMap", shippointMap);
            bundle.putInt("key", shippointMap.getType());
            marker.setExtraInfo(bundle);
        } else if (null != warehouseMap) {
            // 构建MarkerOption，用于在地图上添加Marker
            LatLng latLng = new LatLng(warehouseMap.getLat(), warehouseMap.getLng());
            option = new MarkerOptions().position(latLng).icon(warehouseIcon);
            // 在地图上添加Marker，并显示
            marker = (Marker) mBaiduMap.addOverlay(option);
            bundle = new Bundle();
            bundle.putSerializable("WarehouseMap", warehouseMap);
            bundle.putInt("key", warehouseMap.getType());
            marker.setExtraInfo(bundle);
        }
    }

    /**
     * 构造地图数据
     */
    void addMarkers(JSONObject object) {
        // Removes every overlay first, so a refresh replaces the old markers instead of stacking
        // new ones on top.
        mBaiduMap.clear();
        try {
            JSONArray shippoint = null, warehouse = null;
            // Either array may be absent; an absent one just adds no markers of that kind.
            if (object.has("shippoint")) {
                shippoint = object.getJSONArray("shippoint");
            }
            if (object.has("warehouse")) {
                warehouse = object.getJSONArray("warehouse");
            }

            if (shippoint != null) {
                for (int i = 0; i < shippoint.length(); i++) {
                    ShippointMap shippointMap = new ShippointMap();
                    JSONObject mReseltObject = shippoint.getJSONObject(i);
                    // Fields missing from an element are left at the bean's defaults, so a point
                    // without "lat" or "lng" keeps whatever default the bean holds.
                    if (mReseltObject.has("name")) {
                        shippointMap.setName(mReseltObject.optString("name"));
                    }
                    // 取物流点经纬度
                    if (mReseltObject.has("lat")) {
                        shippointMap.setLat(mReseltObject.optDouble("lat"));
                    }
                    if (mReseltObject.has("lng")) {
                        shippointMap.setLng(mReseltObject.optDouble("lng"));
                    }
                    // Type 1 marks a shipping point and type 2 a warehouse; addMarker copies the
                    // value into the marker's "key".
                    shippointMap.setType(1);
                    // 添加地图图层
                    addMarker(shippointMap, null);
                }
            }
            if (warehouse != null) {
                for (int i = 0; i < warehouse.length(); i++) {
                    WarehouseMap warehouseMap = new WarehouseMap();
                    JSONObject mReseltObject = warehouse.getJSONObject(i);

                    if (mReseltObject.has("id")) {
                        warehouseMap.setId(mReseltObject.optInt("id"));
                    }

                    if (mReseltObject.has("address")) {
                        warehouseMap.setAddress(mReseltObject.optString("address"));
                    }
                    if (mReseltObject.has("name")) {
                        warehouseMap.setName(mReseltObject.optString("name"));
                    }

                    // 取经纬度
                    if (mReseltObject.has("lat")) {
                        warehouseMap.setLat(mReseltObject.optDouble("lat"));
                    }
                    if (mReseltObject.has("lng")) {
                        warehouseMap.setLng(mReseltObject.optDouble("lng"));
                    }

                    // The waybill id must be a decimal integer string; anything else throws
                    // NumberFormatException, which the JSONException catch below does not handle.
                    warehouseMap.setWaybillId(Integer.parseInt(waybill.getId()));
                    warehouseMap.setType(2);
                    // The vehicle plan is copied only when it is a non-empty string of digits:
                    // "42" becomes 42, while "A42" or "" leaves the field unset.
                    if (!TextUtils.isEmpty(waybill.getVehicleplan()) && TextUtils.isDigitsOnly(waybill.getVehicleplan())) {
                        warehouseMap.setVehicle_plan(Integer.parseInt(waybill.getVehicleplan()));
                    }

                    // 添加地图图层
                    addMarker(null, warehouseMap);
                }
            }
        } catch (JSONException e) {
            // A malformed element stops the loop at that point; markers added before it stay on
            // the map.
            e.printStackTrace();
        }
    }

    /**
     * 请求经纬度
     */
    final void requestWarehouses() {
        // Sends the waybill id as "waybillId"; the reply goes to MyLocationResponseHandler, which
        // is given this activity.
        RequestParams params = new RequestParams();
        params.add("waybillId", waybill.getId());
        HttpRequests.postWithLocation("/waybill/getBillWareHouse?", params, new MyLocationResponseHandler(this));
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        locationClient = new LocationClient(this); // 实例化LocationClient类
        // The shared listener is registered before start so that no fix is missed.
        locationClient.registerLocationListener(myLocationListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        // Requests Baidu's bd09ll latitude and longitude, the system the map draws in, so fixes
        // can go straight into LatLng.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // One fix every 1000 ms, so onReceiveLocation runs about once a second while the client is
        // started.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);

        // 开启定位
        locationClient.start();
    }

    private void initMap() {
        mMapView = (MapView) findViewById(R.id.tms_map);
        mBaiduMap = mMapView.getMap();

        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setTrafficEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 构建Marker图标
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_arrow_small);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;//定位图层显示方式
        // NORMAL mode leaves the camera where the user puts it, and true enables direction so the
        // compass heading rotates the arrow icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));

        // Listeners are attached only after mBaiduMap exists, since they are set on it.
        mBaiduMap.setOnMarkerClickListener(markerClickListener);
        mBaiduMap.setOnMapClickListener(mapClickListener);
        mBaiduMap.setOnMapLoadedCallback(mapLoadedListener);

        // 初始化，回到中心和刷新按钮
        initButtons();
        // 开启定位
        startLocation();
    }

    /**
     * 开启罗盘
     */
    private void initCompass() {
        //实例化传感器服务并开启方向回调
        compassService = new CompassService(getApplicationContext());
        // Runs for each heading reading and redraws the dot at the last fix with the last radius,
        // so only the arrow turns; it does nothing after onDestroy.
        compassService.setOrientationListener(degree -> {
            if (mMapView == null)
                return;
            direction = (int) degree;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(direction).latitude(mlatitude)
                    .longitude(mlongitude).build();

            mBaiduMap.setMyLocationData(locData);
        });
    }

    BaiduMap.OnMapClickListener mapClickListener = new MyLocationMapClickListener(this);

    BaiduMap.OnMapLoadedCallback mapLoadedListener = new MyLocationMapLoadedCallback(this);

    /**
     * 初始化，回到中心和刷新按钮
     */
    private void initButtons() {
        // 实例化回到中心地图按钮
        findViewById(R.id.btn_loc).setOnClickListener((v) -> {
            // 设置地图中心店为当前经纬度
            LatLng ll = new LatLng(mlatitude, mlongitude);
            // Recentres on the last stored fix at the same zoom as the first fix.
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            // 改变地图状态
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        });

        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.map_loc_sx);
        LinearInterpolator lin = new LinearInterpolator();
        refreshAnimation.setInterpolator(lin);

        // 实例化刷新按钮
        findViewById(R.id.btn_sx).setOnClickListener((v) -> {
            // refreshAnimation is loaded above before this listener can fire, so a click always
            // re-requests the warehouses; the animation is checked but not played here.
            if (refreshAnimation != null) {
                requestWarehouses();
            }
        });

        mMapView.refreshDrawableState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops fixes before the map is torn down, and mMapView = null then makes any late
        // listener or compass callback return early.
        locationClient.stop(); //停止定位功能
        super.onDestroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    protected void onStart() {
        // Safe to call because onCreate, which creates both objects, always runs before onStart.
        compassService.start();
        // onStop stops location updates; restart them when the screen is shown again.
        locationClient.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops both update sources while hidden; onStart restarts them.
        locationClient.stop();
        compassService.stop();
        super.onStop();
    }

}
