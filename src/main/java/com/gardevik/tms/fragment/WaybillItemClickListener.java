/*
 * Opens ShipWareActivity for a tapped waybill row after saving that WaybillBean in preferences
 * under bill_info; the intent itself carries no extras.
 */
package com.gardevik.tms.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.tms.util.PreferenceUtil;

import com.gardevik.tms.activity.ShipWareActivity;
import com.gardevik.tms.bean.WaybillBean;

class WaybillItemClickListener implements AdapterView.OnItemClickListener {
    final WaybillFragment fragment;

    WaybillItemClickListener(WaybillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView != null) {
            Log.i("TGA", "点击" + position);
            // Rejects positions beyond the adapter's count. Position == count still maps to index
            // count - 1 and passes.
            if (this.fragment.adapter.getCount() < position) {
                // A position past the count re-notifies the adapter and shows a long toast instead
                // of reading a row that is not there.
                this.fragment.adapter.notifyDataSetChanged();
                Toast.makeText(this.fragment.getActivity(), "请刷新后重试", Toast.LENGTH_LONG).show();
                return;
            }
            // As in the message list, list position 1 maps to adapter item 0.
            WaybillBean dispatch = (WaybillBean) this.fragment.adapter.getItem(position - 1);
            PreferenceUtil.save(this.fragment.getActivity(), "bill_info", dispatch);
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), ShipWareActivity.class));
        }
    }
}
