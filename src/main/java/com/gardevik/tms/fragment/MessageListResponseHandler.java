/*
 * Parses a message-list reply into the owning fragment's shared messages list and then tells its
 * adapter to redraw. The load type given at construction decides whether the reply replaces the
 * list (1) or is appended to it (any other value), and the empty-state layout is shown or hidden
 * to match. A failed request, or a reply without breturn "true", only shows a toast. Malformed
 * JSON is logged and nothing else is done.
 */
package com.gardevik.tms.fragment;

import android.util.Log;
import android.view.View;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.ReadMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageListResponseHandler extends AsyncHttpResponseHandler {

    final NMessageFragment fragment;
    final int loadType;

    MessageListResponseHandler(NMessageFragment fragment, int loadType) {
        super();
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void onFailure(int statusCode, Header headers[], byte responseBody[],
                          Throwable throwable) {
        // On failure the empty-state layout is shown even if entries from an earlier load are
        // still in the list.
        fragment.layout_no.setVisibility(View.VISIBLE);
        ToastUtil.showShortToast("网络连接失败！");
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        try {
// 判断返回数据是否成功
            jsonObject = new JSONObject(new String(responseBody));
            Log.e("json---", jsonObject.toString() + "--");
            // optString gives "" for a missing key, so a reply without breturn counts as an error,
            // and its errorinfo is toasted even if that is empty.
            if (jsonObject.optString("breturn").equals("true")) {
                JSONObject jObt = jsonObject.getJSONObject("obj");
                // A list sent as JSON null reads back as the text "null". In that case the list is
                // emptied whatever the load type, so even an appended page clears the earlier
                // entries.
                if (jObt.getString("list").equals("null")) {
                    fragment.messages.clear();
                    fragment.adapter.notifyDataSetChanged();
                    fragment.layout_no.setVisibility(View.VISIBLE);
                } else {
                    if (jObt.has("list")) {
                        jsonArray = jObt.getJSONArray("list");
                    }
                    // load type 1 is a refresh: the old entries are replaced
                    if (loadType == 1 && fragment.messages.size() > 0) {
                        fragment.messages.clear();
                    }
                    // For example, a refresh that returns zero items shows the empty layout. A
                    // load-more that returns zero items keeps the current entries and leaves the
                    // layout as it was.
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            fragment.layout_no.setVisibility(View.GONE);
                        } else {
                            if (loadType == 1) {
                                fragment.layout_no.setVisibility(View.VISIBLE);
                            }
                        }
                        // Each item becomes one ReadMessage. A key missing from an item leaves
                        // that field unset instead of failing the whole reply.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ReadMessage rm = new ReadMessage();
                            JSONObject oj = jsonArray.getJSONObject(i);
                            if (oj.has("id")) {
                                rm.setId(oj.optString("id"));
                            }
                            if (oj.has("title")) {
                                rm.setTitle(oj.optString("title"));
                            }
                            if (oj.has("content")) {
                                rm.setContent(oj.optString("content"));
                            }
                            if (oj.has("addtime")) {
                                rm.setAddtime(oj.optString("addtime"));
                            }

                            fragment.messages.add(rm);
                        }
                    } else {
                        if (loadType == 1) {
                            fragment.layout_no.setVisibility(View.VISIBLE);
                        }
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showShortToast(jsonObject.optString("errorinfo"));
            }
        } catch (JSONException e) {
            // Entries added before a parse error stay in the list, and the adapter is not notified
            // on this path.
            e.printStackTrace();
        }
    }
}
