/*
 * Parses the shipping-point list reply for WaybillFragment, saves it in preferences and announces
 * it. When success is true, each element of the obj array becomes a Shippoint. The whole list is
 * saved under user_ship_list, and that same string is posted on the default EventBus. Failed,
 * unflagged or unparsable replies leave the saved list as it was.
 */
package com.gardevik.tms.fragment;

import android.util.Log;

import app.tms.util.PreferenceUtil;

import com.gardevik.tms.bean.Shippoint;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShipPointListHandler extends AsyncHttpResponseHandler {
    final WaybillFragment fragment;

    ShipPointListHandler(WaybillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject jsonobj = new JSONObject(new String(responseBody));
            Log.e("json---", jsonobj.toString() + "--");
            // optString gives an empty string when success is missing, so only a true value,
            // either string or boolean, gets past this check.
            if (jsonobj.optString("success").equals("true")) {
                JSONArray points = jsonobj.getJSONArray("obj");
                List shiplist = new ArrayList();
                for (int i = 0; i < points.length(); i++) {
                    JSONObject childPoint = (JSONObject) points.get(i);
                    Shippoint point = new Shippoint();
                    if (childPoint.has("id")) {
                        // The id is read as an int and stored as its decimal text; a non-numeric
                        // id throws, and the whole list is then not saved.
                        point.setId(String.valueOf(childPoint.getInt("id")));
                    }
                    if (childPoint.has("name")) {
                        point.setName(childPoint.getString("name"));
                    }
                    if (childPoint.has("lat")) {
                        point.setLat(childPoint.getDouble("lat"));
                    }
                    if (childPoint.has("lng")) {
                        point.setLng(childPoint.getDouble("lng"));
                    }
                    // A point is added even when none of its fields is present, which keeps the
                    // list the same length as the array.
                    shiplist.add(point);
                }
                PreferenceUtil.save(this.fragment.activity, "user_ship_list", shiplist);
                EventBus.getDefault().post("user_ship_list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] header, byte[] bytes, Throwable error) {
    }
}
