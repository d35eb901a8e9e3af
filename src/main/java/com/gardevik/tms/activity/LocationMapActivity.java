/*
 * Shows a map with one marker for the caller's position and one marker per warehouse. The
 * warehouses arrive as a JSON list inside the launching intent and are turned into coordinates in
 * onCreate. The markers are added at once. A second list, holding the caller's position first and
 * then every warehouse, goes to a callback that runs after the map has loaded. The back button
 * closes the screen, and the right-hand title text is hidden.
 */
package com.gardevik.tms.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.gardevik.tms.R;
import com.gardevik.tms.bean.WareHousePosition;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LocationMapActivity extends BaseActivity {
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_right)
	TextView tv_right;
	@Bind(R.id.img_bank)
	ImageButton img_bank;

	/**
	 * Coordinates parsed from the intent's JSON. It is created anew on every onCreate that has
	 * extras, and it stays empty when the JSON holds no list.
	 */
	private List<LatLng> warehouses;
	MapView mapView;
	BaiduMap baiduMap;

	private LatLng location;

	/**
	 * The keys written here must match the ones onCreate reads back: the JSON travels as a string,
	 * and the location travels as a Parcelable.
	 */
	public static void start(Context context, String warehousesJson, LatLng location) {
		Intent intent = new Intent(context, LocationMapActivity.class);
		intent.putExtra("key_warehouses", warehousesJson);
		intent.putExtra("key_location", location);
		context.startActivity(intent);
	}

	/**
	 * All markers go to the map in a single addOverlays call. The points get the warehouse icon,
	 * and myLoc gets its own icon as the last entry.
	 */
	public void addMarkers(LatLng myLoc, List<LatLng> points) {
		List<OverlayOptions> lOverlayOptions = new ArrayList<>();

		for (LatLng pt : points) {
			OverlayOptions opt = new MarkerOptions().position(pt).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_warehouse));
			lOverlayOptions.add(opt);
		}
		OverlayOptions opt = new MarkerOptions().position(myLoc).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_me));
		lOverlayOptions.add(opt);

		baiduMap.addOverlays(lOverlayOptions);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map);
		ButterKnife.bind(this);
		tv_title.setText(LocaleUtil.getString2(context, R.string.sign_location));
		img_bank.setOnClickListener(new LocationMapCloseClickListener(this));
		tv_right.setVisibility(View.GONE);


		mapView = (MapView) findViewById(R.id.tms_map);
		baiduMap = mapView.getMap();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String warehousesJson = bundle.getString("key_warehouses");
			// Gson returns null for a null or "null" JSON string, so a missing extra leaves
			// positions null rather than throwing.
			List<WareHousePosition> positions = new Gson().fromJson(warehousesJson, new WarehousePositionListType(this).getType());
			warehouses = new ArrayList<>();
			if (positions != null) {
				for (WareHousePosition position : positions) {
					LatLng latLng = new LatLng(position.getLat(), position.getLng());
					warehouses.add(latLng);
				}
			}


			location = bundle.getParcelable("key_location");
			// This list is kept apart from the markers. With location plus two warehouses it holds
			// three points in the order [location, w1, w2], and it goes only to the map-loaded
			// callback.
			List<LatLng> points = new ArrayList<>();
			points.add(location);
			points.addAll(warehouses);
			addMarkers(location, warehouses);
			baiduMap.setOnMapLoadedCallback(new RouteMapLoadedCallback(this, points));
		}
	}

}
