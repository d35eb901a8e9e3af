/*
 * Draws a status timeline on SignHouseActivity from the SignHouseInfo carried under the "log" key
 * of a what-1 message. The bean's type sets how many stages are complete, one row each: no type
 * gives 1 row, "100" gives 2, "200" 3, "300" 4 and "400" 5. Earlier rows show recorded times. The
 * last row shows the current time and, up to "300", is marked open with a step string from "1" to
 * "4". After drawing the "400" timeline, the activity closes.
 */
package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

import app.tms.util.DateUtil;
import app.tms.util.LocaleUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.bean.SignHouseInfo;

class SignHouseStatusHandler extends Handler {
    final SignHouseActivity activity;

    SignHouseStatusHandler(SignHouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what are ignored, and a type outside the listed values adds no
        // rows.
        if (msg.what == 1) {
            SignHouseInfo bean = (SignHouseInfo) msg.getData().getSerializable("log");
            // A null bean, a missing type and a type holding the text "null" all give the
            // single-row timeline with the current time.
            if (bean == null || bean.getType() == null || bean.getType().equals("null")) {
                // This lone row is the open one: the sixth argument is true and the step is "1".
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_l),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_i), DateUtil.now(), true, null, true, "1");


            } else if (bean.getType().equals("100")) {
                // The first row always uses the bean's addtime and passes null as its fifth
                // argument.
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_l),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_i),
                        DateUtil.formatTimestamp(bean.getAddtime()), true, null, false, null);
                // The fifth argument follows the row rather than its state: "100" for the second
                // row, "200" for the third and "300" for the fourth, whether the row is closed or
                // open.
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_j),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_k),
                        DateUtil.now(), true, bean.getType(), true, "2");
            } else if (bean.getType().equals("200")) {
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_l),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_i),
                        DateUtil.formatTimestamp(bean.getAddtime()), true, null, false, null);
                // From type "200" on, every middle row shows edittime rather than a time of its
                // own, so those rows share one timestamp.
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_j),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_k),
                        DateUtil.formatTimestamp(bean.getEdittime()), true, "100", false, null);
                // The open row passes the bean's type, true and step "3"; rows before it pass
                // false and a null step.
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_r),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_s),
                        DateUtil.now(), true, bean.getType(), true, "3");
            } else if (bean.getType().equals("300")) {
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_l),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_i),
                        DateUtil.formatTimestamp(bean.getAddtime()), true, null, false, null);
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_j),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_k),
                        DateUtil.formatTimestamp(bean.getEdittime()), true, "100", false, null);
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_w),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_s),
                        DateUtil.formatTimestamp(bean.getEdittime()), true, "200", false, null);
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_t),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_u),
                        DateUtil.now(), true, bean.getType(), true, "4");
            } else if (bean.getType().equals("400")) {
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_l),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_i),
                        DateUtil.formatTimestamp(bean.getAddtime()), true, null, false, null);
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_j),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_k),
                        DateUtil.formatTimestamp(bean.getEdittime()), true, "100", false, null);
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_w),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_s),
                        DateUtil.formatTimestamp(bean.getEdittime()), true, "200", false, null);
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_t),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_u),
                        DateUtil.formatTimestamp(bean.getEdittime()), true, "300", false, null);
                // The "400" row uses the same resource for both texts and passes "300", false and
                // no step, so no row is left open; its time is the current time.
                activity.addStateRow(LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_v),
                        LocaleUtil.getString2(activity.context, R.string.SignHouseActivity_v),
                        DateUtil.now(), true, "300", false, null);
                // The new Handler binds to this thread's looper, so FinishActivityTask runs on the
                // same thread after 2000 ms and the full timeline stays visible for two seconds.
                Handler handler = new Handler();
                handler.postDelayed(new FinishActivityTask(this), 2000);
            }
        }
    }
}
