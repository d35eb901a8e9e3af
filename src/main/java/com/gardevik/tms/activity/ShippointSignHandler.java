/*
 * Handles the sign reply for ShippointDetailActivity. A JSON reply of either kind ends with order
 * page 1 and the statistics being reloaded. On success it also changes the tv_right text, saves a
 * signed ShippointStatus for the current shippoint and waybill, and posts an EventBus string
 * event. On failure it toasts errorinfo.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import app.tms.util.PreferenceUtil;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.ShippointStatus;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class ShippointSignHandler extends AsyncHttpResponseHandler
{
  final ShippointDetailActivity shippointActivity;

  ShippointSignHandler(ShippointDetailActivity shippointActivity)
  {
    this.shippointActivity = shippointActivity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    this.shippointActivity.onNetworkError(statusCode, error);
  }

  @Override
  public void onFinish()
  {
    super.onFinish();
    this.shippointActivity.hideLoading();
  }

  @Override
  public void onStart()
  {
    this.shippointActivity.showLoadingUncancelable();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    try
    {
      JSONObject json = new JSONObject(new String(responseBody));
      Log.e("json---", json.toString() + "--");
      if (json.optString("success").equals("true"))
      {
        this.shippointActivity.tv_right.setText(R.string.activity_shipment_commit);
        // currentPage is set to 1 and that value is loaded, so the activity's page counter matches
        // the page shown.
        this.shippointActivity.currentPage = 1;
        this.shippointActivity.loadOrderPage(this.shippointActivity.currentPage);
        this.shippointActivity.loadStatistics();
        ShippointStatus status = new ShippointStatus();
        status.setId(this.shippointActivity.shippoint.getId());
        status.setWayBillId(this.shippointActivity.waybill.getId());
        status.setSigned(true);
        // The status is saved before the post, under the same string that is posted, so a
        // subscriber handling event_human_siggn can read it.
        PreferenceUtil.saveObject(this.shippointActivity.context, "event_human_siggn", status);
        EventBus.getDefault().post("event_human_siggn");
      }
      else
      {
        // A refused sign still refreshes the list and statistics; a reply that is not JSON skips
        // both.
        ToastUtil.showLongToast(json.optString("errorinfo"));
        this.shippointActivity.currentPage = 1;
        this.shippointActivity.loadOrderPage(this.shippointActivity.currentPage);
        this.shippointActivity.loadStatistics();
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
