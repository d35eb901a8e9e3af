/*
 * Parses the server's ship-point list and caches it. When the JSON field success is "true", each
 * object in obj becomes a Shippoint with id, name, lat and lng. The list is saved in preferences
 * under "user_ship_list", and that same string is posted on the default EventBus so subscribers
 * can reload it. Failures and non-success replies leave the cache unchanged.
 */
package com.gardevik.tms.activity;

import android.util.Log;

import com.gardevik.tms.bean.Shippoint;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import app.tms.util.PreferenceUtil;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShippointLoadHandler extends AsyncHttpResponseHandler {
    final ShippointDetailActivity activity;

    ShippointLoadHandler(ShippointDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject json = new JSONObject(new String(responseBody));
            Log.e("json---", json.toString() + "--");
            // This reply uses a success field, not the breturn field the message handlers check.
            if (json.optString("success").equals("true")) {
                JSONArray array = json.getJSONArray("obj");
                List<Shippoint> shippoints = new ArrayList<Shippoint>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject infoJson = (JSONObject) array.get(i);
                    Shippoint userShip = new Shippoint();
                    if (infoJson.has("id"))
                        userShip.setId(String.valueOf(infoJson.getInt("id")));
                    if (infoJson.has("name"))
                        userShip.setName(infoJson.getString("name"));
                    if (infoJson.has("lat"))
                        userShip.setLat(infoJson.getDouble("lat"));
                    if (infoJson.has("lng"))
                        userShip.setLng(infoJson.getDouble("lng"));
                    shippoints.add(userShip);
                }
                // The whole list is saved at once, so a parse error in any item means no partial
                // list is stored.
                PreferenceUtil.saveList(activity.context, "user_ship_list", shippoints);
                // The event is the key string itself, so subscribers can tell which cached list
                // changed.
                EventBus.getDefault().post("user_ship_list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures are ignored: no cache update, event or message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
