/*
 * Opens OrderHistoryActivity for a tapped waybill. The same WaybillBean is saved to preferences
 * under bill_info and passed in the intent extras as bean.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.tms.util.PreferenceUtil;

import com.gardevik.tms.bean.WaybillBean;

class WaybillItemClickListener implements AdapterView.OnItemClickListener {
    final SingleActivity activity;

    WaybillItemClickListener(SingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is one less than the list position, so tapping position 1 opens
        // adapter item 0; position 0 would ask for index -1.
        WaybillBean bean = (WaybillBean) activity.adapter.getItem(position - 1);
        PreferenceUtil.saveObject(activity, "bill_info", bean);
        Intent intent = new Intent(activity.context, OrderHistoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
