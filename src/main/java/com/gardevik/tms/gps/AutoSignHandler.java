/*
 * Handles the server's reply to an automatic delivery-point sign-in for one waybill and delivery
 * point. A confirmed reply records the pair as signed in the server's shared signedStatuses list
 * and posts "event_auto_sign" on the EventBus. A failure reply that carries a body is treated as a
 * position mismatch. The point's coordinates are replaced from the error text, and the sign-in is
 * requested again through the server when the reported distance is under the limit.
 */
package com.gardevik.tms.gps;

import app.ui.toast.ToastUtil;
import app.tms.util.LogUtils;

import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.ShippointStatus;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class AutoSignHandler extends AsyncHttpResponseHandler
{
	final GPSLocationServer server;
	final String waybillId;
	final String shippointId;
	
	AutoSignHandler(GPSLocationServer server, String waybillId, String shippointId)
	{
		this.server = server;
		this.waybillId = waybillId;
		this.shippointId = shippointId;
	}

	@Override
	public void onFailure(int statusCode, Header[] header, byte[] responseBody,
			Throwable error){
		// A failure with no body returns without a toast or a retry.
		if (responseBody == null) {
			return;
		}
		try{
			JSONObject result = new JSONObject(new String(responseBody));

			boolean isFail= result.optString("success").equals("false");
			boolean isDistanceLong= result.optString("errorinfo").contains("未到达自动签到距离");
			if (isFail || isDistanceLong){
				LogUtils.logWarning("json---", result.toString() + "---自动签到失败");
				
				ToastUtil.showShortToast("配送点位置与服务端不一致,正在刷新");
				// Splits errorinfo on ASCII commas and full-width colons, then reads fields 2 and
				// 3 as longitude and latitude and field 5 as distance; e.g. "a,b,120.1,30.2,c,50"
				// gives 120.1, 30.2 and 50.
				String[] infos = result.optString("errorinfo").split("[,：]");
				// The stored limit replaces server.shipDistanceLimit only when it is non-empty and
				// not the text "null"; otherwise the current limit stays.
				String autoSignDistanceLimit= MyApplication.sharedPrefs.getString("house_e");
				if(autoSignDistanceLimit!= null && autoSignDistanceLimit.length()> 0 && !autoSignDistanceLimit.equals("null")){
					this.server.shipDistanceLimit= Integer.parseInt(autoSignDistanceLimit);
				}
				for (int i = 0; i < server.shipPoints.size(); i++) {
					// Every point whose id matches gets the new coordinates, not just the first.
					if (server.shipPoints.get(i).getId().equals(shippointId)){
						server.shipPoints.get(i).setLng(Double.parseDouble(infos[2]));
						server.shipPoints.get(i).setLat(Double.parseDouble(infos[3]));
						int distance = Integer.parseInt(infos[5]);
						// With a distance of 50 and a limit of 100, the sign-in is sent again.
						if (distance < this.server.shipDistanceLimit) {
							server.autoSignShip(this.waybillId, this.shippointId);
						}
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
		try
        {
            JSONObject result = new JSONObject(new String(responseBody));
            boolean isSuccess= result.optString("success").equals("true");
            boolean isArrived= result.optString("errorinfo").contains("已经到达配送点");
            if (isSuccess || isArrived){
                LogUtils.logWarning("json---", result.toString() + "-- 自动签到成功");
                EventBus.getDefault().post("event_auto_sign");
								// The list is created lazily so that the first success can add to
								// it.
								if (server.signedStatuses == null)
								{
									server.signedStatuses = new ArrayList<ShippointStatus>();
								}
								for (ShippointStatus shipointStatus  : server.signedStatuses) {
									if (shipointStatus.getWayBillId().equals(waybillId)
											&& shipointStatus.getId().equals(shippointId)) {
										shipointStatus.setSigned(true);
										// Returning here keeps one entry per waybill and point
										// pair, so a repeat success flips the existing entry
										// instead of appending another.
										return;
									}
								}
                                ShippointStatus status = new ShippointStatus();
                                status.setId(shippointId);
                                status.setWayBillId(waybillId);
                                status.setSigned(true);
                                server.signedStatuses.add(status);
            }
        } catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
