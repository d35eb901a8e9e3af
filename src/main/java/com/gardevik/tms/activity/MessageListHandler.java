/*
 * Loads one page of user messages into MessageActivity's shared messages list and adapter. A
 * blocking loading indicator is shown from onStart until onFinish. A successful reply with breturn
 * "true" parses obj.list into UserMessage objects. Page 1 replaces the list and later pages append
 * to it. The layout_no empty view is toggled by page and item count. Network failures are passed
 * to the activity's onNetworkError.
 */
package com.gardevik.tms.activity;

import android.util.Log;
import android.view.View;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.UserMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageListHandler extends AsyncHttpResponseHandler {
    final MessageActivity activity;
    /**
     * The page number this handler was created for. It decides whether the list is replaced and
     * whether an empty result shows the empty view.
     */
    final int page;

    MessageListHandler(MessageActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onStart() {
        activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject json = new JSONObject(new String(responseBody));
            Log.e("json---", json.toString() + "--");
            if (json.optString("breturn").equals("true")) {
                JSONObject objJson = json.getJSONObject("obj");
                JSONArray array = null;
                if (objJson.has("list")) {
                    array = objJson.getJSONArray("list");
                }
                // On page 1 old rows are dropped before parsing; on any other page new rows are
                // appended after the existing ones.
                if (page == 1) {
                    if(activity.messages.size()>0){
                        activity.messages.clear();
                    }
                }
                if (array != null) {
                    // Example: page 1 with 0 items shows the empty view, page 2 with 0 items
                    // leaves it as it was, and any page with at least 1 item hides it.
                    if (array.length() > 0) {
                        activity.layout_no.setVisibility(View.GONE);
                    } else {
                        if (page == 1) {
                            activity.layout_no.setVisibility(View.VISIBLE);
                        }
                    }
                    for (int i = 0; i < array.length(); i++) {
                        UserMessage messageInfo = new UserMessage();
                        JSONObject objJsons = array.getJSONObject(i);
                        // Each field is set only when its key is present. optString turns
                        // non-string JSON values such as numbers into their text form.
                        if (objJsons.has("id")) {
                            messageInfo.setId(objJsons.optString("id"));
                        }
                        if (objJsons.has("isread")) {
                            messageInfo.setIsread(objJsons.optString("isread"));
                        }
                        if (objJsons.has("content")) {
                            messageInfo.setContemt(objJsons.optString("content"));
                        }
                        if (objJsons.has("title")) {
                            messageInfo.setTitle(objJsons.optString("title"));
                        }
                        if (objJsons.has("type")) {
                            messageInfo.setType(objJsons.optString("type"));
                        }
                        if (objJsons.has("addtime")) {
                            messageInfo.setAddtime(objJsons.optString("addtime"));
                        }
                        activity.messages.add(messageInfo);
                    }
                } else {
                    if (page == 1) {
                        activity.layout_no.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is handed the same list instance on every page and then redrawn.
                activity.messageAdapter.setOrders(activity.messages);
                activity.messageAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShortToast(json.optString("errorinfo"));
                // On a server error the empty view is shown for any page, and rows already in the
                // list are kept.
                activity.layout_no.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // If parsing fails midway, the items parsed so far are already in messages but the
            // adapter is not notified. onFinish still hides the loader.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("arg2", responseBody != null ? new String(responseBody) : "");
        activity.onNetworkError(statusCode, error);
    }

    @Override
    public void onFinish() {
        // onFinish runs after both success and failure, so the loader shown in onStart is always
        // hidden.
        super.onFinish();
        activity.hideLoading();
    }
}
