/*
 * Receives the JSON reply to ImageCacheService's sign-URL request, maps it with Gson to a
 * PicUrlResponse and hands it to the service's collectPicUrls; failures are only logged.
 */
package com.gardevik.tms.service;

import android.util.Log;

import com.gardevik.tms.bean.PicUrlResponse;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ImageCacheResponseHandler extends JsonHttpResponseHandler {
    final ImageCacheService service;

    ImageCacheResponseHandler(ImageCacheService service) {
        this.service = service;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Log.e("--Main--", "SyncHttpClient onFailure" + System.currentTimeMillis());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Gson gson = new Gson();
        PicUrlResponse picUrlResponse = gson.fromJson(response.toString(), PicUrlResponse.class);
        Log.e("--Main--", "SyncHttpClient onSuccess" + System.currentTimeMillis() + picUrlResponse.toString());
        // The request is made with a SyncHttpClient, so this runs before the service's post call
        // returns, and the URLs are already in the list when onHandleIntent checks it.
        if (picUrlResponse != null) service.collectPicUrls(picUrlResponse);
    }
}
