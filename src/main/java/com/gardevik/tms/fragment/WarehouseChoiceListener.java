/*
 * Reacts to the choice made in a warehouse option dialog for one map entry. Choosing to take a
 * photo creates a new image file on the fragment, wraps it in a content URI and starts the capture
 * with that map. Any other choice builds request parameters of type 2 and hands them to the
 * fragment, which submits them only after its GPS check.
 */
package com.gardevik.tms.fragment;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import app.tms.util.StorageUtils;

import com.bigkoo.alertview.OnItemClickListener;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.bean.WarehouseMap;
import com.loopj.android.http.RequestParams;

// Option 0 takes a photo; any other option submits the operation directly
class WarehouseChoiceListener implements OnItemClickListener {
    final  WarehouseMap map;
    final     WarehouseFragment fragment;

        WarehouseChoiceListener(WarehouseFragment fragment, WarehouseMap map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0) {
            // The file is kept on the fragment so it can still be reached after the camera
            // returns.
            fragment.photoFile = StorageUtils.newImageFile(fragment.activity);
            // The authority is the package name plus ".fileprovider_local"; `getUriForFile` throws
            // `IllegalArgumentException` when no provider is configured for that authority and
            // path.
            Uri uri = FileProvider.getUriForFile(fragment.activity,  fragment.activity.getPackageName() + ".fileprovider_local", fragment.photoFile);
            fragment.takePhoto(1025, uri, map);
        } else {
            RequestParams params = new RequestParams();
            User user = MyApplication.getCurrentUser();
            params.add("warehouseId", map.getId() + "");
            // The vehicle plan here is the current user's vehicle id, not the waybill's vehicle
            // plan.
            params.add("vehiclePlan", user.getVehicleId());
            params.add("waybillId", map.getWaybillId() + "");
            params.add("type", 2 + "");
            fragment.submitOperationIfGpsEnabled(params, map);
        }
    }
}
