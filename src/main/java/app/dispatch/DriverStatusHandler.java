/*
 * Turns a driver-status reply into a message for the adapter's mainHandler. onSuccess stores
 * "ireturn" in the static WarehouseListAdapter.statusCode, then sends an empty message whose what
 * is that value as an integer. ScanMessageHandler later reads the same static field. A failure
 * only logs and toasts.
 */
package app.dispatch;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DriverStatusHandler extends AsyncHttpResponseHandler
	{
		final WarehouseListAdapter owner;

		DriverStatusHandler(WarehouseListAdapter adapter)
		{
			
			owner = adapter;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{

			Log.e("json---", "getDingYiDriverStatus -- f" + error.toString() + "--");
			ToastUtil.showShortToast("顶益司机状态请求失败: " + error.toString());
		}

		@Override
		public void onFinish()
		{
			
			super.onFinish();
		}

		@Override
		public void onStart()
		{
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			JSONObject result;
			try
			{
				result = new JSONObject(new String(responseBody));
				Log.e("json---", "getDingYiDriverStatus -- " + result.toString() + "--");
				// The static field is written before parsing, so it keeps the text even when
				// parseInt throws.
				WarehouseListAdapter.statusCode = result.optString("ireturn");
				// the returned status is dispatched as the message code
				owner.mainHandler.sendEmptyMessage(Integer.parseInt(WarehouseListAdapter.statusCode));
			
			}
			catch (JSONException | NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
	}
