/*
 * Opens a tapped message from MessageActivity's list. An unread message goes to markRead first; a
 * read one opens UserMessageDetailActivity directly, and the list screen closes.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gardevik.tms.bean.UserMessage;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageActivity activity;

    MessageItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so positions are shifted by one
        UserMessage userMessageInfo = (UserMessage) activity.messageAdapter.getItem(position - 1);
        // Only the exact string "0" counts as unread. getIsread() must be non-null here, and
        // MessageListHandler sets it only when the item's JSON has an isread key.
        if (userMessageInfo.getIsread().equals("0")) {
            activity.markRead(userMessageInfo);
        } else {
            Intent intent = new Intent(activity.context, UserMessageDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("usermessage", userMessageInfo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // The list screen is finished, so going back from the detail screen does not return to
            // this list instance.
            activity.finish();
        }
    }
}
