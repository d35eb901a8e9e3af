/*
 * Opens the order screen for a tapped warehouse. The item at that position is taken from the
 * fragment's warehouseAdapter and stored in preferences under "house_info", then OrderActivity is
 * started with the int extra "type" set to 1.
 */
package com.gardevik.tms.fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import app.dispatch.WarehouseListAdapter;
import app.tms.util.PreferenceUtil;

import com.gardevik.tms.activity.OrderActivity;
import com.gardevik.tms.bean.WarehouseMap;

class WarehouseItemClickListener implements WarehouseListAdapter.ItemClickListener {
    /**
     * Gives the click access to the fragment's adapter, context and startActivity.
     */
    final WarehouseFragment fragment;

    WarehouseItemClickListener(WarehouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseAdapter adapter, int position) {
        // The adapter argument is only checked for null; the item comes from warehouseAdapter by
        // position.
        if (adapter != null) {
            WarehouseMap warehouseMap = (WarehouseMap) fragment.warehouseAdapter.getItem(position);
            PreferenceUtil.put(fragment.context, "house_info", warehouseMap);
            Intent intent = new Intent(fragment.context, OrderActivity.class);
            intent.putExtra("type", 1);
            fragment.startActivity(intent);
        }
    }
}
