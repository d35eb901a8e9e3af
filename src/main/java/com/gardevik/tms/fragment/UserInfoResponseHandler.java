/*
 * Fetches the current user's profile for a PersonalFragment and caches it in preferences under
 * user_info. Only a success envelope is used. The obj fields id, phone, name, email, ext_plate and
 * ext_vehicleId are copied into a new User, with ext_plate stored as the car id. A server error
 * shows errorinfo as a toast, and unparsable bodies leave the cached user as it was.
 */
package com.gardevik.tms.fragment;

import app.ui.toast.ToastUtil;
import app.tms.util.PreferenceUtil;

import com.gardevik.tms.bean.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {
    final PersonalFragment fragment;

    UserInfoResponseHandler(final PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse,
            final Throwable e) {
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
        String res = "";
        try {
            res = new String(responseByte);
            JSONObject json = new JSONObject(res);
            // A missing success key gives "" from optString and takes the toast branch.
            if (json.optString("success").equals("true")) {
                json = json.getJSONObject("obj");
                User user = new User();
                // Fields absent from obj keep User's defaults, so the cached user is replaced as a
                // whole, not merged with the previous one.
                if (json.has("id")) {
                    user.setId(json.optString("id"));
                }
                if (json.has("phone")) {
                    user.setPhone(json.optString("phone"));
                }
                if (json.has("name")) {
                    user.setName(json.optString("name"));
                }
                if (json.has("email")) {
                    user.setEmail(json.optString("email"));
                }
                if (json.has("ext_plate")) {
                    user.setCarId(json.optString("ext_plate"));
                }
                if (json.has("ext_vehicleId")) {
                    user.setVehicleId(json.optString("ext_vehicleId"));
                }
                // The key is written with null first and then with the new User, so the last write
                // leaves only the fresh profile.
                PreferenceUtil.putObject(fragment.getActivity(), "user_info", null);
                PreferenceUtil.putObject(fragment.getActivity(), "user_info", user);
            } else {
                ToastUtil.showShortToast(json.optString("errorinfo"));
            }
        } catch (JSONException e) {
            // Parse failures are only printed; nothing is cached and no toast is shown.
            e.printStackTrace();
        }
    }
}
