/*
 * Dialog click listener that opens LocationMapActivity for a stored address and location. The
 * location string holds longitude first, then latitude, separated by a comma. Mode 0 treats them
 * as raw GPS coordinates and converts them to Baidu coordinates through CoordinateUtil. Any other
 * mode uses them unchanged.
 */
package com.gardevik.tms.fragment;

import android.content.DialogInterface;

import app.tms.util.CoordinateUtil;

import com.baidu.mapapi.model.LatLng;
import com.gardevik.tms.activity.LocationMapActivity;

class NavigateDialogClickListener implements DialogInterface.OnClickListener {
    final WarehouseFragment fragment;
    final int mode;
    final String location;
    final String address;

    NavigateDialogClickListener(final WarehouseFragment fragment, final int mode, final String location,
            final String address) {
        this.fragment = fragment;
        this.mode = mode;
        this.location = location;
        this.address = address;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        LatLng latLng = null;
        if (mode == 0) {
            // The pieces are swapped because LatLng takes latitude first: "120.1,30.2" becomes
            // LatLng(30.2, 120.1). A string with no comma throws ArrayIndexOutOfBoundsException,
            // and a non-number throws NumberFormatException.
            LatLng gpsLatlng = new LatLng(Double.parseDouble(location.split(",")[1]),
                    Double.parseDouble(location.split(",")[0]));
            latLng = CoordinateUtil.convertGpsToBaidu(gpsLatlng);
        } else {
            latLng = new LatLng(Double.parseDouble(location.split(",")[1]),
                    Double.parseDouble(location.split(",")[0]));
        }
        LocationMapActivity.start(fragment.getContext(), address, latLng);
    }
}
