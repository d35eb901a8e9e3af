/*
 * Handles a choice from an alert list tied to a ShippointCheckHandler. Choosing the first item
 * opens VerifyShippointActivity for a result, passing the handler's ship point id and the current
 * user's phone; other positions do nothing.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bigkoo.alertview.OnItemClickListener;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.User;

class ShippointSelectListener implements OnItemClickListener {
    final ShippointCheckHandler handler;

    ShippointSelectListener(ShippointCheckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(Object o, int position) {
        Bundle bundle;
        if (position == 0) {
            User user = MyApplication.getCurrentUser();
            Intent intent = new Intent(handler.activity.context, VerifyShippointActivity.class);
            bundle = new Bundle();
            bundle.putString("shippointId", handler.shippointId);
            bundle.putString("phone", user.getPhone());
            intent.putExtras(bundle);
            // Request code 127 marks batch mode and 128 the single case, so the result callback
            // can tell which flow returned.
            if (handler.batchMode) {
                handler.activity.startActivityForResult(intent, 127);
            } else {
                handler.activity.startActivityForResult(intent, 128);
            }
        }
    }
}
