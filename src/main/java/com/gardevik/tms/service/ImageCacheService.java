/*
 * Worker-thread service that takes a list of request bodies from the intent and, for each one,
 * makes a blocking request to a remote API for customer sign picture URLs. The response handler
 * calls back into collectPicUrls during each of those blocking posts, so every lookup has finished
 * before anything else happens. The gathered URLs are then sent out as one local broadcast, and
 * afterwards every picture is downloaded through Glide.
 */
package com.gardevik.tms.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.gardevik.tms.bean.PicUrlResponse;
import com.gardevik.tms.bean.SignPicRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ImageCacheService extends IntentService {

    /**
     * Holds full URLs across every intent this instance handles; nothing clears it, so later
     * broadcasts also carry URLs gathered earlier.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    public ImageCacheService() {
        super("ImageCacheService");
    }

    private void broadcastPicUrls() {
        Intent mIntent = new Intent("local_receiver_sign_pic_params");
        mIntent.putStringArrayListExtra("key_receiver_pic_urls", picUrls);
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }

    /**
     * Skips null and empty picUrl values and URLs already stored; for example, two items with
     * picUrl a.jpg add a single prefixed entry.
     */
    void collectPicUrls(PicUrlResponse response) {
        List<PicUrlResponse.DataBean> data = response.getData();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                PicUrlResponse.DataBean item = data.get(i);
                String url = item.getPicUrl();
                if (url != null && !url.isEmpty()) {
                    if (!picUrls.contains("http://pictures.example/" + url)) {
                        // 不重复填加
                        picUrls.add("http://pictures.example/" + url);
                    }
                }
            }
        }
    }

    /**
     * Copies the three codes into a JSON body and posts it. A JSONException leaves only the keys
     * set so far. The UnsupportedEncodingException from StringEntity goes to onHandleIntent, which
     * prints it and moves on to the next body.
     */
    private void requestSignUrl(SignPicRequest.RequestBody body) throws UnsupportedEncodingException {
        // 通过同步获取url
        AsyncHttpClient client = new SyncHttpClient();
        client.addHeader("X-DB", "sample-kpi-prod");
        client.addHeader("Content-Type", "text/plain");
        JSONObject json = new JSONObject();
        try {
            json.put("warehouseCode", body.getWarehouseCode());
            json.put("companyCode", body.getCompanyCode());
            json.put("customerCode", body.getCustomerCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity se = new StringEntity(json.toString());
        client.post(this,
                "http://api.example/api/datax/in/query?appKey=YOUR_APP_KEY&toAppKey=YOUR_TARGET_APP_KEY&api=wlb.pod.getCustomerSignUrl&ver=1_0",
                se, "application/json", new ImageCacheResponseHandler(this));
    }

    /**
     * Each get blocks until that picture is downloaded, which works here because onHandleIntent
     * runs off the main thread; a failed URL is printed and the loop continues.
     */
    private void downloadPictures() {
        for (String url : picUrls) {
            try {
                // Integer.MIN_VALUE: original size
                Glide.with(this)
                        .load(url)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        ArrayList<SignPicRequest.RequestBody> bodyList = bundle.getParcelableArrayList("bean");
        Log.e("--Main--", "ImageCacheService onHandleIntent: " + bodyList.toString());
        // 同步取得url
        for (SignPicRequest.RequestBody body : bodyList) {
            try {
                requestSignUrl(body);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // When nothing was collected there is no broadcast and no download; otherwise the
        // broadcast goes out first, so receivers get the URLs before the slower downloads run.
        if (picUrls == null || picUrls.size() == 0) return;
        broadcastPicUrls();
        downloadPictures();
    }
}
