/*
 * Handles one page of YMessageFragment's message list. It parses the reply, replaces the list on
 * page 1 or appends to it on later pages, toggles the empty-state layout, and then creates or
 * refreshes the adapter. Each request builds its own handler, so the page number it holds matches
 * the request it answers.
 */
package com.gardevik.tms.fragment;

import android.util.Log;
import android.view.View;

import app.dispatch.MessageListAdapter;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.ReadMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReadMessageResponseHandler extends AsyncHttpResponseHandler {
    final YMessageFragment fragment;
    final int page;
    ReadMessageResponseHandler(YMessageFragment outer,int page){
        fragment=outer;
        this.page=page;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        super.onFinish();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject json = new JSONObject(new String(responseBody));
            Log.e("json---", json.toString() + "--");
            // optString yields an empty string when "breturn" is absent, so a missing flag goes to
            // the error toast.
            if (json.optString("breturn").equals("true")) {
                JSONArray array = null;
                JSONObject jsob = json.getJSONObject("obj");

                // A JSON null list reads as "null" and shows the empty layout, leaving current
                // rows unchanged; an absent "list" key throws and is caught below.
                if (jsob.get("list").toString().equals("null")) {
                    fragment.layout_no.setVisibility(View.VISIBLE);
                } else {
                    if (jsob.has("list")) {
                        array = jsob.getJSONArray("list");
                    }
                    // Page 1 clears old rows first, so a refresh replaces the list; later pages
                    // only append.
                    if (page == 1 && fragment.messages.size() > 0) {
                        fragment.messages.clear();
                    }
                    if (array != null) {
                        // Rows hide the empty layout; an empty page after the first leaves it as
                        // it was.
                        if (array.length() > 0) {
                            fragment.layout_no.setVisibility(View.GONE);
                        }else if(page==1){
                            fragment.layout_no.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < array.length(); i++) {
                            ReadMessage message = new ReadMessage();
                            JSONObject obj = array.getJSONObject(i);
                            if(obj.has("id"))
                                message.setId(obj.optString("id"));
                            if(obj.has("title"))
                                message.setTitle(obj.optString("title"));
                            if(obj.has("content"))
                                message.setContent(obj.optString("content"));
                            if(obj.has("addtime"))
                                message.setAddtime(obj.optString("addtime"));
                            fragment.messages.add(message);
                        }
                    }else if(page==1){
                        fragment.layout_no.setVisibility(View.VISIBLE);
                    }

                    // The adapter is built once around the fragment's own messages list, so later
                    // appends only need notifyDataSetChanged.
                    if (fragment.adapter == null) {
                        fragment.adapter = new MessageListAdapter(fragment.messages, null, fragment.getActivity(),1);
                        fragment.clv_listview.setAdapter(fragment.adapter);
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtil.showShortToast(json.optString("errorinfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        fragment.layout_no.setVisibility(View.VISIBLE);
        ToastUtil.showShortToast("网络连接失败！");

    }
}
