/*
 * Searches a paged bill list for the adapter's current waybill and copies its slock. onSuccess
 * unwraps "obj" when "success" is the string "true", reads "list" and scans it by id. When a page
 * has no match, it increments currentPage and calls loadBillPage, so pages are fetched one at a
 * time. The search stops at a match, at an item without an id, or at a list that is missing or
 * null. onFinish toasts completion after every page request.
 */
package app.dispatch;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RefreshHandler extends AsyncHttpResponseHandler
	{

		final WarehouseListAdapter owner;

		RefreshHandler(WarehouseListAdapter adapter)
		{
			
			owner = adapter;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{
			ToastUtil.showShortToast("刷新请求失败" + error.toString());
		}

		@Override
		public void onFinish()
		{
			ToastUtil.showShortToast("刷新完成!");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			JSONObject object;
			try
			{
				object = new JSONObject(new String(responseBody));
				Log.e("json---", object.toString() + "--");
				// When success is not "true", "list" is read from the top-level object itself.
				if (object.optString("success").equals("true"))
				{
					object = object.getJSONObject("obj");
				}
				// opt returns null for an absent key and JSONObject.NULL for an explicit null.
				// Both print as "null", so either case gives a null array.
				JSONArray dataArray = String.valueOf(object.opt("list")).equals("null") ? null : object.has("list")
						? object.getJSONArray("list")
						: null;
				// An empty array passes this check, but the loop never runs, so the search ends
				// without any toast besides onFinish's.
				if (dataArray == null)
				{
					ToastUtil.showShortToast("刷新失败,请尝试返回首页刷新!");
					return;
				}
				else
				{
					// The matching waybill gives its slock and ends processing; when no item of this
					// page matches, the next page loads. An item with no id ends processing.
					for (int i = 0; i < dataArray.length(); i++)
					{
						JSONObject itemObject = dataArray.getJSONObject(i);
						if (!itemObject.has("id"))
						{
							return;
						}

						if (owner.waybill.getId().equals(itemObject.optString("id")))
						{
							if (itemObject.has("slock"))
							{
								owner.waybill.setSlock(itemObject.optString("slock"));
							}
							return;
						}

						// For example, with 10 items and no match, i reaches 9 and the next page
						// is requested; the loop then ends without further checks.
						if (i == dataArray.length() - 1)
						{
							owner.currentPage += 1;
							owner.loadBillPage(owner.currentPage);
						}

					}
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
	}
