package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bigkoo.alertview.OnItemClickListener;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.User;

class ShippointSelectListener implements OnItemClickListener {
    final ShippointCheckHandler holder;

    ShippointSelectListener(ShippointCheckHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(Object o, int position) {
        Bundle bundle;
        if (position == 0) {
            User user = MyApplication.getCurrentUser();
            Intent intent = new Intent(holder.activity.context, VerifyShippointActivity.class);
            bundle = new Bundle();
            bundle.putString("shippointId", holder.pointIds);
            bundle.putString("phone", user.getPhone());
            intent.putExtras(bundle);
            if (holder.batchMode) {
                holder.activity.startActivityForResult(intent, 127);
            } else {
                holder.activity.startActivityForResult(intent, 128);
            }
        }
    }
}
