/*
 * Handles taps on a ShippointFragment's shipping-point list. Tap positions are offset by one from
 * shippoints and the adapter, so position 1 maps to index 0. A point flagged isVM launches a
 * separate installed app instead of a detail screen. Any other point is stored in preferences
 * under ship_info before ShippointDetailActivity is started.
 */
package com.gardevik.tms.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import app.ui.toast.ToastUtil;
import app.tms.util.PreferenceUtil;

import com.gardevik.tms.activity.ShippointDetailActivity;
import com.gardevik.tms.bean.Shippoint;

class ShippointItemClickListener implements AdapterView.OnItemClickListener {
    final ShippointFragment fragment;

    ShippointItemClickListener(final ShippointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != parent) {
            // Only positions strictly above the adapter count are rejected: with 3 items, position
            // 4 refreshes the adapter and shows a toast asking the user to refresh, while position
            // 3 maps to index 2.
            if (fragment.adapter.getCount() < position) {
                fragment.adapter.notifyDataSetChanged();
                ToastUtil.showToast(fragment.activity, "请刷新后重试");
            } else if (fragment.shippoints.get(position - 1).isVM()) {
                try {
                    // getApplicationInfo throws NameNotFoundException when the hard-coded package
                    // is not installed; the catch shows a toast telling the user to open the order
                    // in that app.
                    fragment.activity.getPackageManager().getApplicationInfo("com.df.vending", PackageManager.GET_UNINSTALLED_PACKAGES);
                    Intent intent = fragment.activity.getPackageManager().getLaunchIntentForPackage("com.df.vending");
                    // A null launch intent, for an installed package with no launchable activity,
                    // makes the tap do nothing.
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fragment.startActivity(intent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(fragment.activity, "此订单为补货订单, 请在补货应用中打开");
                }
            } else {
                Shippoint info = (Shippoint)fragment.adapter.getItem(position - 1);
                // The point is handed over through preferences under ship_info; the Intent below
                // carries no extras.
                PreferenceUtil.putObject(fragment.context, "ship_info", info);
                Intent i = new Intent(fragment.context, ShippointDetailActivity.class);
                fragment.context.startActivity(i);
            }
        }
    }
}
