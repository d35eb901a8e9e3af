/*
 * Handles the HTTP reply for a request about one message. When the JSON field breturn is the
 * string "true", it opens UserMessageDetailActivity with that message and closes the
 * MessageActivity that made the request. Otherwise it shows the server's errorinfo text. A
 * transport failure shows a localized error toast.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.ui.toast.ToastUtil;
import app.tms.util.LocaleUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.UserMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MessageDetailHandler extends AsyncHttpResponseHandler {
    final MessageActivity activity;
    final UserMessage message;

    MessageDetailHandler(MessageActivity activity, UserMessage messageInfo) {
        this.activity = activity;
        message = messageInfo;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject json = new JSONObject(new String(responseBody));
            Log.e("json", json.toString() + "--");
            // optString gives an empty string when breturn is missing, so a reply without it takes
            // the error branch.
            if (json.optString("breturn").equals("true")) {
                Intent intent = new Intent(activity.context, UserMessageDetailActivity.class);
                Bundle bundle = new Bundle();
                // Uses the same extra key that MessageItemClickListener uses for messages that are
                // already read, so both paths open the detail screen the same way.
                bundle.putSerializable("usermessage", message);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
            } else {
                ToastUtil.showShortToast(json.optString("errorinfo"));
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is only printed: no toast appears and the screen stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ToastUtil.showShortToast(LocaleUtil.getString2(activity.context, R.string.MessageActivity_b));
    }
}
