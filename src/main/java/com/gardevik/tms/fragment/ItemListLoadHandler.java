/*
 * Handles the HTTP response that loads an order's item list for an OrderItemsFragment. onStart
 * shows an uncancelable loading indicator on the fragment's activity, and onFinish hides it again.
 * onSuccess reads a JSON envelope. When its success field is the string "true", it deserializes
 * the obj field with Gson into Item objects, adds them to the fragment's items and installs a new
 * ItemListAdapter on the list view.
 */
package com.gardevik.tms.fragment;

import android.text.TextUtils;
import android.util.Log;

import app.dispatch.ItemListAdapter;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.Item;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ItemListLoadHandler extends AsyncHttpResponseHandler {
    final OrderItemsFragment fragment;

    ItemListLoadHandler(final OrderItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.activity.hideLoading();
    }

    @Override
    public void onStart() {
        fragment.activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
        String res = "";
        try {
            res = new String(responseByte);
            JSONObject json = new JSONObject(res);
            Log.e("json---", json.toString() + "--");
            // optString returns "" for a missing key, so a response without success goes to the
            // error branch.
            if (json.optString("success").equals("true")) {
                String resultStr = json.getString("obj");
                Gson gson = new Gson();
                // The TypeToken subclass keeps the generic List<Item> type at runtime, so Gson
                // builds Item elements rather than untyped maps.
                java.lang.reflect.Type type = new ItemListTypeToken(this).getType();
                List<Item> infos = gson.fromJson(resultStr, type);
                if (infos != null && infos.size() > 0) {
                    // items is not cleared here, so each successful load appends to whatever the
                    // list already holds.
                    fragment.items.addAll(infos);
                }
                // A new adapter is created even when the result is empty, so the list view always
                // shows the current items.
                fragment.adapter = new ItemListAdapter(fragment.getContext(), fragment.items);
                fragment.mListView.setAdapter(fragment.adapter);
            } else {
                String errorInfo = json.optString("errorinfo");
                // Both an empty string and the literal "null" (what optString yields for a JSON
                // null) are suppressed.
                if (!TextUtils.isEmpty(errorInfo) && !"null".equals(errorInfo)) {
                    ToastUtil.showShortToast(errorInfo);
                }
            }
        } catch (JSONException e) {
            // On a parse failure the exception is only printed, and the items and adapter stay as
            // they were.
            e.printStackTrace();
        }
    }
}
