/*
 * Handles the reply to the marker request for a MapFragment: it animates the fragment's refresh
 * button while the request runs, passes the obj array to parseMarkers on success, and shows the
 * server's error text otherwise.
 */
package com.gardevik.tms.fragment;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches shipping points and warehouses for the user's phone and hands them to
 * MapFragment.parseMarkers.
 */
class MapMarkersResponseHandler extends AsyncHttpResponseHandler {
    /**
     * The fragment whose refreshButton, refreshAnimation, parseMarkers and activity this handler
     * uses; the handler holds it for its whole lifetime.
     */
    final MapFragment owner;
    MapMarkersResponseHandler(MapFragment outer){
        owner=outer;
    }

    @Override
    public void onStart() {
        // The refresh button spins while the request runs. onFinish stops it after either success
        // or failure.
        owner.refreshButton.startAnimation(owner.refreshAnimation);
    }

    @Override
    public void onFinish() {
        owner.refreshButton.clearAnimation();
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // The body is decoded with the platform default charset; a body that is not a JSON
            // object throws JSONException and is only logged.
            JSONObject json = new JSONObject(new String(responseBody));
            Log.e("json", json.toString() + "--");
            // This response signals success with "success" = "true", unlike the message responses,
            // which use "breturn".
            if (json.optString("success").equals("true")) {
                // A missing "obj" throws and is caught below, so the existing markers stay.
                JSONArray array = json.getJSONArray("obj");
                owner.parseMarkers(array);
            } else {
                // optString yields an empty string when errorinfo is absent, so the toast may be
                // blank.
                ToastUtil.showShortToast(json.optString("errorinfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // HTTP errors go to the activity's shared network error handling.
        owner.activity.onNetworkError(statusCode, error);
    }
}
