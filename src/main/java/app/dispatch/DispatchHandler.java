/*
 * Handles the reply to a dispatch request on behalf of a WarehouseListAdapter. onStart shows the
 * adapter's loading indicator. onSuccess parses the body as JSON, copies "obj" into the adapter's
 * title and "errorinfo" into its message, and pushes both to messageDialog when one exists.
 * onFinish hides the indicator and clears loaded. A failure only logs and toasts the error.
 */
package app.dispatch;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DispatchHandler extends AsyncHttpResponseHandler
	{
		final WarehouseListAdapter owner;

		DispatchHandler(WarehouseListAdapter adapter)
		{
			
			owner = adapter;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{
			Log.e("json---", "getDispatch -- f"+error.toString() + "--");
			ToastUtil.showShortToast("二维码请求失败: "+error.toString());
		}

		@Override
		public void onFinish()
		{
			super.onFinish();
			owner.dismissLoading();
			// Runs after success and failure alike, so loaded is reset whatever the outcome.
			owner.loaded = false;
		}

		@Override
		public void onStart()
		{
			super.onStart();
			owner.showLoading();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			JSONObject result;
			try
			{
				result = new JSONObject(new String(responseBody));
				Log.e("json---", "getDispatch -- "+result.toString() + "--");
				owner.title = result.optString("obj");
				owner.message = result.optString("errorinfo");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// If parsing fails, title is never assigned, so the dialog shows the previous
				// title beside this error text.
				owner.message = "结果解析错误";
			}
			if (owner.messageDialog != null){
				owner.messageDialog.setContent(owner.title, owner.message);
			 }
			 
			
		}
	}
