/*
 * Shows a Baidu map with the user's live position and markers for the shipping points and
 * warehouses of the current driver's waybills. createView adds a child TextureSupportMapFragment
 * and posts MapReadyChecker 500 ms later; initMap then reads the map from that child, wires the
 * package-level listener classes, adds the overlay buttons and starts location updates. When the
 * map reports it has loaded, loadWarehouses requests the waybill data, and parseMarkers turns a
 * waybill array into markers. The position fields are shared state: the location listener writes
 * them and CompassListener reads them back to redraw the marker.
 */
package com.gardevik.tms.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.base.BaseFragment;
import app.net.HttpRequests;
import app.tms.util.LocaleUtil;

import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.TextureSupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.alertview.AlertView;
import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.ShippointMap;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.service.CompassService;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends BaseFragment {
    /**
     * External storage root, set by createStorageDir; null when no storage is mounted.
     */
    private String storagePath = null;
    /**
     * Set in initMap and null until then; every helper listener class reaches the map through this
     * field.
     */
    BaiduMap baiduMap;
    private TextureMapView mapView;
    TextureSupportMapFragment mapFragment;
    CompassService orientationManager;
    LocationClient locationClient;
    public MyLocationListener locationListener = new MyLocationListener();
    /**
     * Last compass heading in whole degrees, written by CompassListener and read by each new
     * location fix.
     */
    int direction = 0;
    /**
     * Last fix's position and radius; they stay 0 until the first fix arrives, and CompassListener
     * reuses them on every heading change.
     */
    double longitude = 0;
    double latitude = 0;
    Handler handler;
    BitmapDescriptor arrowIcon;
    ImageView refreshButton;
    Animation refreshAnimation;
    /**
     * Only the first fix moves the camera, so later fixes never pull the view away from where the
     * user has panned.
     */
    boolean firstLocate = true;
    float accuracy;

    BaiduMap.OnMarkerClickListener markerClickListener = new MapMarkerClickListener(this);
    BaiduMap.OnMapClickListener mapClickListener = new MapClickListener(this);

    BaiduMap.OnMapLoadedCallback mapLoadedListener = new MapLoadedListener(this);

    /**
     * Scales dp by the display density and truncates to int, e.g. 45 dp at density 3.0 gives 135
     * px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Adds one marker. The shipping point wins if both arguments are non-null, and nothing is
     * added if both are null. The bundle holds the bean and its "key" type, which
     * MapMarkerClickListener reads back to choose which bean to show.
     */
    private void addMarker(ShippointMap shippoint, WarehouseMap warehouse) {
        BitmapDescriptor shippointIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_shippoint);
        BitmapDescriptor warehouseIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_warehouse);
        if (shippoint != null) {
            LatLng point = new LatLng(shippoint.getLat(), shippoint.getLng());
            MarkerOptions options = new MarkerOptions().position(point).icon(shippointIcon);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ShippointMap", shippoint);
            bundle.putInt("key", shippoint.getType());
            marker.setExtraInfo(bundle);
        } else if (warehouse != null) {
            LatLng point = new LatLng(warehouse.getLat(), warehouse.getLng());
            MarkerOptions options = new MarkerOptions().position(point).icon(warehouseIcon);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putSerializable("WarehouseMap", warehouse);
            bundle.putInt("key", warehouse.getType());
            marker.setExtraInfo(bundle);
        }
    }

    /**
     * Rebuilds all markers from an array of waybill objects, each of which may hold a
     * shippointList and a warehouseList.
     */
    void parseMarkers(JSONArray array) {
        // Clears every overlay first, so repeated loads replace markers instead of stacking them.
        baiduMap.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                JSONArray shippoints = null;
                JSONArray warehouses = null;
                if (obj.has("shippointList")) {
                    shippoints = obj.getJSONArray("shippointList");
                }
                if (obj.has("warehouseList")) {
                    warehouses = obj.getJSONArray("warehouseList");
                }
                if (shippoints != null) {
                    for (int j = 0; j < shippoints.length(); j++) {
                        ShippointMap shippoint = new ShippointMap();
                        JSONObject item = shippoints.getJSONObject(j);
                        // Any field missing from the item keeps the bean's default value.
                        if (item.has("name"))
                            shippoint.setName(item.optString("name"));
                        if (item.has("lat"))
                            shippoint.setLat(item.optDouble("lat"));
                        if (item.has("lng"))
                            shippoint.setLng(item.optDouble("lng"));
                        // Type 1 marks shipping points and type 2 marks warehouses; these are the
                        // values the click listener switches on.
                        shippoint.setType(1);
                        addMarker(shippoint, null);
                    }
                }
                if (warehouses != null) {
                    for (int j = 0; j < warehouses.length(); j++) {
                        WarehouseMap warehouse = new WarehouseMap();
                        JSONObject item = warehouses.getJSONObject(j);
                        if (item.has("id"))
                            warehouse.setId(item.optInt("id"));
                        if (item.has("address"))
                            warehouse.setAddress(item.optString("address"));
                        if (item.has("name"))
                            warehouse.setName(item.optString("name"));
                        // the waybill id and vehicle plan come from the enclosing waybill object
                        if (obj.has("id"))
                            warehouse.setWaybillId(obj.optInt("id"));
                        if (item.has("lat"))
                            warehouse.setLat(item.optDouble("lat"));
                        if (item.has("lng"))
                            warehouse.setLng(item.optDouble("lng"));
                        warehouse.setType(2);
                        if (obj.has("vehicle_plan"))
                            warehouse.setVehicle_plan(obj.optInt("vehicle_plan"));
                        addMarker(null, warehouse);
                    }
                }
            } catch (JSONException e) {
                // A bad entry stops only the rest of its own waybill; markers already added stay,
                // and the loop goes on with the next waybill.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the markers only when the vehicle id is non-null, not the text "null", non-empty and
     * not "0"; an id of "0", for example, shows the alert. The request is keyed by the user's
     * phone, and its reply goes to MapMarkersResponseHandler.
     */
    final void loadWarehouses() {
        RequestParams params = new RequestParams();
        User user = MyApplication.getCurrentUser();
        if (user.getVehicleId() != null && !user.getVehicleId().equals("null") && user.getVehicleId().length() >= 1
                && !user.getVehicleId().equals("0")) {
            params.add("phone", user.getPhone());
            HttpRequests.request("/waybill/getWareHouseByPhone?", params, new MapMarkersResponseHandler(this));
            return;
        }
        new AlertView(LocaleUtil.getString2(activity, R.string.SignHouseActivity_e), LocaleUtil.getString2(activity, R.string.TsingleFragment_f), null,
                new String[]{"知道了"}, null, activity, AlertView.Style.Alert, new AlertItemListener(this)).show();
    }

    /**
     * Returns the external storage root, or null whenever its state is anything other than
     * mounted.
     */
    private String getExternalStoragePath() {
        boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Ensures a BDTMS directory exists under external storage. It returns false only when no
     * storage is mounted or mkdir throws; mkdir's own boolean result is not checked.
     */
    private boolean createStorageDir() {
        boolean success = false;

        this.storagePath = getExternalStoragePath();
        if (this.storagePath == null) {
            return false;
        }
        File file = new File(storagePath, "BDTMS");
        if (!file.exists()) {

            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return success;
            }
        }
        success = true;
        return success;
    }

    /**
     * Handles each location fix: it draws the marker with the current compass heading, stores the
     * fix for CompassListener and, on the first fix only, zooms the camera to level 18 on it.
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Returns before initMap has set mapView, so no fix touches a map that is not there
            // yet.
            if (location == null || mapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(direction)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            baiduMap.setMyLocationData(locData);
            accuracy = location.getRadius();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (firstLocate) {
                firstLocate = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     * Asks for GPS fixes in bd09ll coordinates, the system the map overlays use, about once every
     * 1000 ms; the listener must be registered before start so that no fix is missed.
     */
    private void startLocation() {
        locationClient = new LocationClient(this.getActivity());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Builds the compass service and sends its headings through CompassListener; onDestroy stops
     * it only if it was built.
     */
    final void initOrientation() {
        orientationManager = new CompassService(activity);
        orientationManager.setOrientationListener(new CompassListener(this));
    }

    /**
     * Runs MapReadyChecker on this thread's looper after 500 ms, which gives the child map
     * fragment's asynchronous commit time to complete.
     */
    private void scheduleInit(){
        handler = new Handler();
        handler.postDelayed(new MapReadyChecker(this),500);
    }
    /**
     * Needs the child fragment's map and view, so it can run only after that fragment exists.
     * Listeners and the location style are set before startLocation, so the first fix is drawn
     * with the arrow icon and its accuracy circle colors.
     */
    final void initMap(){
        baiduMap = mapFragment.getBaiduMap();
        mapView = mapFragment.getMapView();
        baiduMap.setTrafficEnabled(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        baiduMap.setMyLocationEnabled(true);
        arrowIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_arrow_small);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, arrowIcon, Color.parseColor("#AACFDEF5"), Color.parseColor("#FF5C9BF8"));

        baiduMap.setMyLocationConfigeration(config);


        baiduMap.setOnMarkerClickListener(markerClickListener);
        baiduMap.setOnMapClickListener(mapClickListener);

        // The buttons are placed from mapView's width and height, so the view must already have
        // its size.
        initLocateButtons();
        baiduMap.setOnMapLoadedCallback(mapLoadedListener);
        startLocation();
    }
    /**
     * Inflates two ImageViews from one layout and pins them in absolute pixels. The refresh button
     * sits 45 dp in from the right edge and 56 dp down from the top, and the locate button 45 dp
     * in from the right and 100 dp up from the bottom. For example, a 1080 px wide view at density
     * 3.0 puts both at x = 945.
     */
    private void initLocateButtons() {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        refreshButton = (ImageView) inflater.inflate(R.layout.baidu_loc, null);
        refreshButton.setImageResource(R.drawable.ic_map_refresh);
        MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
        builder.layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode);
        builder.width(MapViewLayoutParams.WRAP_CONTENT);
        builder.height(MapViewLayoutParams.WRAP_CONTENT);
        builder.point(new Point(mapView.getWidth() - dpToPx(getActivity(), 45), dpToPx(getActivity(), 56)));
        builder.align(1, 16);


        mapView.addView(refreshButton, builder.build());
        // The linear interpolator makes the refresh animation run at a constant speed.
        refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.map_loc_sx);
        LinearInterpolator lin = new LinearInterpolator();
        refreshAnimation.setInterpolator(lin);

        refreshButton.setOnClickListener(new RefreshClickListener(this));

        ImageView locateButton = (ImageView) inflater.inflate(R.layout.baidu_loc, null);
        locateButton.setImageResource(R.drawable.ic_map_locate);
        MapViewLayoutParams.Builder builder2 = new MapViewLayoutParams.Builder();
        builder2.layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode);
        builder2.width(MapViewLayoutParams.WRAP_CONTENT);
        builder2.height(MapViewLayoutParams.WRAP_CONTENT);
        builder2.point(new Point(mapView.getWidth() - dpToPx(getActivity(), 45), mapView.getHeight() - dpToPx(getActivity(), 100)));
        builder2.align(1, 16);

        mapView.addView(locateButton, builder2.build());

        locateButton.setOnClickListener(new LocateClickListener(this));

        mapView.refreshDrawableState();
    }

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /**
     * Builds the child map with a -20 overlook, zoom 15, a compass and zoom controls. commit()
     * runs asynchronously, so the map is not ready on return, which is why initialisation is
     * deferred through scheduleInit.
     */
    @Override
    protected View createView(LayoutInflater inflater) {
        View fragmentView = inflater.inflate(R.layout.fragment_mapservice, null);
        ButterKnife.bind(this, fragmentView);

        MapStatus ms = new MapStatus.Builder().overlook(-20).zoom(15).build();

        BaiduMapOptions options = new BaiduMapOptions()
                .mapStatus(ms)
                .compassEnabled(true)
                .zoomControlsEnabled(true);
        mapFragment = TextureSupportMapFragment.newInstance(options);

        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.tms_map, mapFragment);
        transaction.commit();
        scheduleInit();
        // The storage result is ignored; the view is returned whether or not the directory exists.
        createStorageDir();
        return fragmentView;
    }

    @Override
    protected void initData() {
    }
    /**
     * The null and started checks cover the case where initMap or initOrientation never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orientationManager != null) {
            orientationManager.stop();
        }
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
