/*
 * Fills a PersonalFragment's car_manager text with a vehicle name fetched from the server. The
 * response is checked through its breturn field rather than success, and the name comes from
 * obj.name. A network failure, a breturn other than "true", or unparsable JSON all set the same
 * localized fallback string TpersonalFragment_a.
 */
package com.gardevik.tms.fragment;

import android.util.Log;

import app.ui.toast.ToastUtil;
import app.tms.util.LocaleUtil;

import com.gardevik.tms.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VehicleNameResponseHandler extends AsyncHttpResponseHandler {
    final PersonalFragment fragment;

    VehicleNameResponseHandler(final PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse,
            final Throwable e) {
        Log.e("PersonalFragment", ".onFailure.");
        // The fallback text is looked up through LocaleUtil.getString2 with the fragment's
        // activity as context.
        fragment.car_manager.setText(LocaleUtil.getString2(fragment.activity, R.string.TpersonalFragment_a));
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseByte) {
        Log.e("........", Thread.currentThread().getName());
        String res = "";
        try {
            res = new String(responseByte);
            JSONObject json = new JSONObject(res);

            // A missing breturn gives "" from optString, so it falls back to the error branch.
            if (json.optString("breturn").equals("true")) {
                json = json.getJSONObject("obj");
                // When obj has no name, car_manager keeps whatever text it already showed.
                if (json.has("name")) {
                    fragment.car_manager.setText(json.optString("name"));
                }
            } else {
                ToastUtil.showShortToast(json.optString("errorinfo"));
                // Both a toast with errorinfo and the fallback text appear here, so the field is
                // never left blank after a server error.
                fragment.car_manager.setText(LocaleUtil.getString2(fragment.activity, R.string.TpersonalFragment_a));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON, or lacks obj, ends here with the same fallback text.
            fragment.car_manager.setText(LocaleUtil.getString2(fragment.activity, R.string.TpersonalFragment_a));
        }
    }
}
