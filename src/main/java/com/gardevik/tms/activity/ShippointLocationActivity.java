/*
 * Shows the current location and a ship-to point on a Baidu map, prints the distance between them,
 * and may post an automatic sign request when the two are close enough. onCreate reads the ship
 * point and waybill from preferences and the location from the launch intent, draws both markers,
 * hands both points to a map-loaded callback, then calls updateDistance once. The map view's
 * lifecycle is forwarded from onResume, onPause and onDestroy. The server reply to the sign
 * request goes to AutoSignResponseHandler.
 */
package com.gardevik.tms.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.net.HttpRequests;
import app.tms.util.LocaleUtil;
import app.tms.util.PreferenceUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.OrderDetial;
import com.gardevik.tms.bean.Shippoint;
import com.gardevik.tms.bean.ShippointStatus;
import com.gardevik.tms.bean.WaybillBean;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShippointLocationActivity extends BaseActivity {

    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.text_distance)
    TextView text_distance;

    MapView mapView;
    BaiduMap baiduMap;

    private WaybillBean waybill;
    private Shippoint shippoint;
    private Bundle bundle;
    private LatLng shipLatLng;
    private LatLng locationLatLng;
    /**
     * Auto-sign threshold in metres, compared with the Baidu distance; updateDistance replaces it
     * with the stored house_e preference whenever that holds a value.
     */
    private int maxDistance = 500;
    private OrderDetial orderDetial;
    List<ShippointStatus> shippointStatuses;

    /**
     * The location goes in as a Parcelable and the order detail as a Serializable; onCreate and
     * updateDistance read them back under these same keys.
     */
    public static void start(Context context, LatLng locationLatlng, OrderDetial orderDetial) {
        Intent intent = new Intent(context, ShippointLocationActivity.class);
        intent.putExtra("key_location", locationLatlng);
        intent.putExtra("key_orderdetial", orderDetial);
        context.startActivity(intent);
    }

    /**
     * Posts the waybill and ship-to ids through postWithLocation; the response handler receives
     * the activity and both ids.
     */
    private void autoSign(String waybillId, String shiptoid) {
        RequestParams params = new RequestParams();
        params.add("waybillId", waybillId);
        params.add("shiptoid", shiptoid);
        HttpRequests.postWithLocation("orderwaybillmapping/autoSign_Ship", params, new AutoSignResponseHandler(this, waybillId, shiptoid));
    }

    //刷新距离
    private void updateDistance() {
        // The label joins localized text, the ship point name, the waybill load code in
        // parentheses and more localized text; the formatted distance and its unit are appended
        // below.
        String s = this.context.getString(R.string.distance) + shippoint.getName() + "("+waybill.getExt_loadCode()+")" +  this.context.getString(R.string.activity_shippoint);
        Double distance = DistanceUtil.getDistance(locationLatLng, shipLatLng);
        // The pattern #.00 always prints two decimals and drops a leading zero, so 850.5 shows as
        // 850.50 and 0.4 as .40.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Below 1000 the value is shown in metres, otherwise divided by 1000 and shown in
        // kilometres: 2500 becomes 2.50 with the km string.
        if(distance<1000){
            s += decimalFormat.format(distance) + this.context.getString(R.string.fragment_shipment_point_m);
        }else{
            s += decimalFormat.format(distance/1000)+ this.context.getString(R.string.fragment_shipment_point_km);
        }
        text_distance.setText(s);
        // 自动签到
        String house_e = MyApplication.sharedPrefs.getString("house_e");
        // Null, empty or the literal text null keep the current threshold; a non-numeric value
        // makes parseInt throw NumberFormatException.
        if(house_e != null && house_e.length() >0 && !house_e.equals("null")){
            maxDistance = Integer.parseInt(house_e);
        }
        // Auto-sign needs the distance under the threshold and a waybill status that parses to 200
        // or more, plus the order-status test below.
        if ( distance < maxDistance&& (waybill != null&&shippoint!=null)&&waybill.getStatus().length()>0&&Integer.parseInt(waybill.getStatus())>=200) {
            bundle = this.getIntent().getExtras();
            // The order detail is read from the launch extras here, not in onCreate.
            orderDetial=(OrderDetial)bundle.getSerializable("key_orderdetial");
            // getstatus is 1 when the order status is below 520 and 0 otherwise; only 0 posts the
            // request, so an order at 520 that is 300 m away with the default threshold of 500
            // triggers autoSign.
            int getstatus=Integer.parseInt(orderDetial.getStatus()) < 520 ? 1 : 0;
            if (getstatus==0) {
                autoSign(waybill.getId(),shippoint.getId());
            }

        }
    }

    /**
     * Both markers go to the map in one addOverlays call, the ship point icon first and the
     * own-position icon second.
     */
    public void addMarkers(LatLng me, LatLng shipLatlng) {
        List<OverlayOptions> options = new ArrayList<>();
        MarkerOptions shipMarker = new MarkerOptions();
        shipMarker.position(shipLatlng);
        shipMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_shippoint2));
        options.add(shipMarker);
        MarkerOptions myMarker = new MarkerOptions();
        myMarker.position(me);
        myMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_me));
        options.add(myMarker);
        baiduMap.addOverlays(options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tms_shippointlocationactivity);
        ButterKnife.bind(this);
        tv_title.setText(LocaleUtil.getString2(context, R.string.shippoint_location));
        img_bank.setOnClickListener(new ShippointLocationCloseClickListener(this));
        tv_right.setVisibility(View.GONE);
        mapView = (MapView) findViewById(R.id.tms_map);
        baiduMap = mapView.getMap();
        bundle = this.getIntent().getExtras();
        // The ship point and waybill come from preferences stored under ship_info and bill_info,
        // not from the intent; shipLatLng is built from the ship point's lat and lng.
        shippoint = (Shippoint) PreferenceUtil.get(this.context, "ship_info");
        waybill = (WaybillBean) PreferenceUtil.get(this.context, "bill_info");
        shipLatLng = new LatLng(shippoint.getLat(), shippoint.getLng());
        locationLatLng = bundle.getParcelable("key_location");
        // points holds the location first and the ship point second; the map-loaded callback
        // receives this list.
        List<LatLng> points = new ArrayList<>();
        points.add(locationLatLng);
        points.add(shipLatLng);
        addMarkers(locationLatLng, shipLatLng);
        baiduMap.setOnMapLoadedCallback(new ShippointRouteMapLoadedCallback(this, points));
        // Distance and auto-sign are evaluated only here, once per creation of the activity.
        updateDistance();
    }

    /**
     * MapView needs the activity's pause, resume and destroy calls forwarded to it, each after the
     * matching super call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
