/*
 * Click handler that a MapMarkerClickListener creates for each warehouse entry. It opens
 * SignHouseActivity, with the WarehouseMap under the key wmap, only when the entry's type is 2;
 * any other type ignores the click.
 */
package com.gardevik.tms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardevik.tms.activity.SignHouseActivity;
import com.gardevik.tms.bean.WarehouseMap;

class SignHouseClickListener implements View.OnClickListener {
    final MapMarkerClickListener owner;
    final int type;
    final WarehouseMap warehouseMap;

    SignHouseClickListener(MapMarkerClickListener owner, int type, WarehouseMap warehouseMap) {
        this.owner = owner;
        this.type = type;
        this.warehouseMap = warehouseMap;
    }

    @Override
    public void onClick(View v) {
        if (this.type == 2) {
            // The marker listener's own owner provides both getActivity and startActivity.
            Intent mIntent = new Intent(this.owner.owner.getActivity(), SignHouseActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("wmap", this.warehouseMap);
            mIntent.putExtras(mBundle);
            this.owner.owner.startActivity(mIntent);
        }
    }
}
