/*
 * Handles the server's answer to a ship-point check made from ShippointDetailActivity. It shows an
 * uncancelable loading indicator while the request runs and hides it when the request finishes.
 * The response's code and batchMode choose the next dialog in the activity: a confirmation alert,
 * the arrival dialog, the photo dialog, or the state choice for the selected orders. The handler
 * reads the activity's photoFile, selectedOrderIds and resumed flag, so these must be set before
 * the response arrives.
 */
package com.gardevik.tms.activity;

import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import app.ui.toast.ToastUtil;
import app.tms.util.LocaleUtil;

import com.bigkoo.alertview.AlertView;
import com.gardevik.tms.R;
import com.gardevik.tms.bean.CheckPointRst;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ShippointCheckHandler extends AsyncHttpResponseHandler {
    /**
     * Set when several selected orders are checked together instead of a single one.
     */
    final boolean batchMode;
    /**
     * Kept for ShippointSelectListener, which gets this handler when the alert is shown.
     */
    final String shippointId;
    final ShippointDetailActivity activity;

    ShippointCheckHandler(ShippointDetailActivity activity, String shippointId, boolean batchMode) {
        this.activity = activity;
        this.shippointId = shippointId;
        this.batchMode = batchMode;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.onNetworkError(statusCode, error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
    }

    @Override
    public void onStart() {
        activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is decoded with the platform's default charset and then parsed as
        // CheckPointRst.
        CheckPointRst checkPointRst = new Gson().fromJson(new String(responseBody), CheckPointRst.class);
        int code = checkPointRst.getObj().getCode();
        Log.e("ShippointDetailActivity","checkPointRst code---->"+code);
        // Code 2 wins whatever batchMode is: the alert's buttons are answered by
        // ShippointSelectListener.
        if (code == 2) {
            new AlertView(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_e), LocaleUtil.getString2(activity.context, R.string.need_verify), null, new String[]{"继续提交", "知道了"}, null, activity.context, AlertView.Style.Alert, new ShippointSelectListener(this)).show();
        } else if (code == 1 && !batchMode) {
            activity.showArrivedDialog();
        } else if (code == 0 && !batchMode) {
            Uri uri = FileProvider.getUriForFile(activity, activity.context.getPackageName()+".fileprovider_local", activity.photoFile);
            activity.showPhotoDialog(1026, uri);
        } else if (batchMode) {
            if (activity.selectedOrderIds != null && activity.selectedOrderIds.size() > 0) {
                String id = "";

                // Joins the ids with trailing commas. Example: ids 7 and 9 give "7,9,", and the
                // substring below trims it to "7,9".
                for (int i = 0; i < activity.selectedOrderIds.size(); i++) {
                    id += activity.selectedOrderIds.get(i) + ",";
                }

                Log.e("ShippointDetailActivity","id---->"+id.substring(0, id.length() - 1));
                // Shows the dialog only while the activity is in the foreground, so a response
                // that comes in the background is dropped.
                if (activity.resumed)
                    activity.showStateChoiceDialog(id.substring(0, id.length() - 1));
            } else {
                ToastUtil.showShortToast(LocaleUtil.getString2(activity.context, R.string.ShippointDetailActivity_c));
            }
        }
    }

};
