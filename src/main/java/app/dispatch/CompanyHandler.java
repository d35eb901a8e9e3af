/*
 * Parses the order-companies reply into Company beans and collects the distinct, non-empty company
 * codes in first-seen order. It writes them, comma-joined, into the shared adapter's companyCode
 * and only then calls checkQrCodeNeed on that adapter. checkQrCodeNeed can therefore read
 * companyCode, and its reply reaches QrCodeHandler. Network failures are only logged.
 */
package app.dispatch;

import android.text.TextUtils;
import android.util.Log;

import com.gardevik.tms.bean.Company;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the companies of the waybill's orders. Their distinct codes, joined by ",", become the
 * adapter's companyCode; then the server is asked whether a diversion QR code is needed.
 */
class CompanyHandler extends AsyncHttpResponseHandler
	{
		final WarehouseListAdapter owner;

		CompanyHandler(WarehouseListAdapter adapter)
		{
			owner = adapter;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{
			Log.e("json---", "getCompanies -- f" + error.toString() + "--");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			Company company;
			try
			{
				company = new Gson().fromJson(new String(responseBody), Company.class);
			}
			catch (JsonSyntaxException e)
			{
				e.printStackTrace();
				return;
			}
			Log.e("json---", "getCompanies -- " + new String(responseBody) + "--");
			// Cleared before the checks, so an unsuccessful or empty reply leaves no code from an
			// earlier reply. A body that fails to parse has already returned above and keeps the
			// old value.
			owner.companyCode = null;
			if (company == null || !company.isSuccess() || company.getObj() == null)
			{
				return;
			}
			List<String> codes = new ArrayList<>();
			for (Company.ObjBean bean : company.getObj())
			{
				// Skips empty codes and repeats. For example, companies "A", "B", "A", "" give the
				// list [A, B], which is joined as "A,B".
				if (!TextUtils.isEmpty(bean.getCompany()) && !codes.contains(bean.getCompany()))
				{
					codes.add(bean.getCompany());
				}
			}
			// The QR check runs only when there is at least one code and the adapter has rows;
			// otherwise companyCode stays null.
			if (codes.size() > 0 && owner.getCount() > 0)
			{
				owner.companyCode = TextUtils.join(",", codes);
				owner.checkQrCodeNeed();
			}
		}
	}
