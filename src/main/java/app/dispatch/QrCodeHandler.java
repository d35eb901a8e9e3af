/*
 * Handles the diversion-QR check that the adapter starts after CompanyHandler has filled
 * companyCode. It sets the adapter's showDiversion flag from the reply and redraws the rows. A
 * network failure or a body that is not JSON leaves the flag as it was.
 */
package app.dispatch;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles queryNeed: {"success":true,"obj":true} means the first warehouse needs a diversion QR
 * code, so the rows show the diversion entry; anything else hides it.
 */
class QrCodeHandler extends AsyncHttpResponseHandler
	{
		final WarehouseListAdapter owner;

		QrCodeHandler(WarehouseListAdapter adapter)
		{
			owner = adapter;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{
			Log.e("json---", "queryNeed -- f" + error.toString() + "--");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			JSONObject result;
			try
			{
				result = new JSONObject(new String(responseBody));
				Log.e("json---", "queryNeed -- " + result.toString() + "--");
				// optBoolean counts a missing key as false, so both fields must be present and
				// true for the flag to be set.
				owner.showDiversion = result.optBoolean("success") && result.optBoolean("obj");
				owner.notifyDataSetChanged();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
