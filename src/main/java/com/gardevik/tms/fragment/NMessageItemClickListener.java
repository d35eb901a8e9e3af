/*
 * Opens the detail screen for a tapped message. It first calls loadMessageDetail with the row's
 * message, then starts NoticeDetailActivity with that message under "NoticeDetail".
 */
package com.gardevik.tms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gardevik.tms.activity.NoticeDetailActivity;
import com.gardevik.tms.bean.ReadMessage;

class NMessageItemClickListener implements AdapterView.OnItemClickListener {
    final NMessageFragment fragment;
    NMessageItemClickListener(NMessageFragment outer) {
        fragment=outer;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent!=null){
            // position 0 is the list header
            ReadMessage msg=(ReadMessage)fragment.adapter.getItem(position -1);
            fragment.loadMessageDetail(msg);
            Intent intent =new Intent(fragment.getActivity(),NoticeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("NoticeDetail",msg );
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        }

    }
}
