/*
 * Opens NoticeDetailActivity for a tapped message row, passing that row's ReadMessage as a
 * serializable extra under the key NoticeDetail.
 */
package com.gardevik.tms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gardevik.tms.activity.NoticeDetailActivity;
import com.gardevik.tms.bean.ReadMessage;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final YMessageFragment fragment;

    MessageItemClickListener(YMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView != null) {
            // The adapter index is position - 1, so a tap at list position 1 reads adapter item 0;
            // list positions are offset by one from adapter positions.
            ReadMessage message = (ReadMessage) this.fragment.adapter.getItem(position - 1);
            Intent intent = new Intent(this.fragment.getActivity(), NoticeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("NoticeDetail", message);
            intent.putExtras(bundle);
            this.fragment.startActivity(intent);
        }
    }
}
