/*
 * Handles the reply to a re-dispatch request. onStart shows loading, and onFinish hides it and
 * calls scheduleRefresh, so a refresh is scheduled after success and failure alike. On success, an
 * "obj" of "dingyi" leaves the adapter untouched. Any other obj puts "errorinfo" into the
 * adapter's message, clears title and updates messageDialog when it exists. A false "success"
 * toasts errorinfo and writes it into messageDialog under the current title.
 */
package app.dispatch;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RedispatchHandler extends AsyncHttpResponseHandler
	{
		final WarehouseListAdapter owner;

		RedispatchHandler(WarehouseListAdapter adapter)
		{
			
			owner = adapter;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{

			Log.e("json---", "regetDispatch -- f " + error.toString() + "--");
			// A status of 0 means no HTTP response arrived and is shown as a timeout; any other
			// status gets a long toast with the error message and the code.
			if (statusCode == 0)
			{
				ToastUtil.showShortToast("网络连接超时");
			}
			else
			{
				ToastUtil.showLongToast("网络错误:" + error.getMessage() + statusCode);
			}
		}

		@Override
		public void onFinish()
		{
			owner.dismissLoading();
			owner.scheduleRefresh();
			super.onFinish();
		}

		@Override
		public void onStart()
		{
			owner.showLoading();
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			JSONObject object;
			try
			{
				object = new JSONObject(new String(responseBody));
				Log.e("json---", "regetDispatch -- " + object.toString() + "--");
				// getBoolean and getString throw when "success" or "obj" is missing; the catch
				// only prints the trace, so nothing on the adapter changes.
				if (object.getBoolean("success")) {
					
					
					if(object.getString("obj").equals("dingyi")){
						return;
					}else {
						owner.message = object.optString("errorinfo");
						owner.title = null;
						if (owner.messageDialog != null){
							owner.messageDialog.setContent(null, owner.message);
						 }
							
					  return;
					}
					
					
				}else {
					ToastUtil.showShortToast(object.optString("errorinfo"));	
					owner.messageDialog.setContent(owner.title, object.optString("errorinfo"));
					
					return;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
