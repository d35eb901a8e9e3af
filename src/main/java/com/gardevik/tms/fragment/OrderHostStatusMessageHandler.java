/*
 * Draws an order's progress timeline from the fragment's logs by calling addPointToLine with a
 * time and a stage index. The loop keeps, for each stage, the addtime of the last matching entry
 * in list order: 200/300 for stage 0, 400/450 for stage 1, 500 for stage 2, and 600/610 or 700/710
 * for the end. Drawing stops at the first missing stage. The end point uses index 3, or index 4
 * when the last end entry was 700 or 710.
 */
package com.gardevik.tms.fragment;

import android.os.Handler;
import android.os.Message;

import com.gardevik.tms.bean.OrderLogInfo;

class OrderHostStatusMessageHandler extends Handler {
    final OrderHostStatusFragment fragment;

    OrderHostStatusMessageHandler(final OrderHostStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // isCanceled follows whichever end status comes last: a 700 followed by a 610 leaves
            // it false and takes the 610 time.
            boolean isCanceled = false;
            // time of the latest 600/610 or 700/710 entry
            String cdEndStr = null;
            String cd500Str = null;
            String cd400Str = null;
            String cdStartStr = null;
            for (OrderLogInfo cd : fragment.logs) {
                if ("200".equals(cd.getStatus()) || "300".equals(cd.getStatus())) {
                    cdStartStr = cd.getAddtime();
                }
                if ("400".equals(cd.getStatus()) || "450".equals(cd.getStatus())) {
                    cd400Str = cd.getAddtime();
                }
                if ("500".equals(cd.getStatus())) {
                    cd500Str = cd.getAddtime();
                }
                if ("600".equals(cd.getStatus()) || "610".equals(cd.getStatus())) {
                    isCanceled = false;
                    cdEndStr = cd.getAddtime();
                }
                if ("700".equals(cd.getStatus()) || "710".equals(cd.getStatus())) {
                    isCanceled = true;
                    cdEndStr = cd.getAddtime();
                }
            }

            if (cdStartStr == null) {
                return;
            }

            fragment.addPointToLine(cdStartStr, 0);
            // Stage 1 is skipped only when both the 400 and 500 times are missing; a log with 500
            // but no 400/450 passes null for index 1.
            if (cd400Str == null && cd500Str == null) {
                return;
            }

            fragment.addPointToLine(cd400Str, 1);
            if (cd500Str == null) {
                return;
            }

            fragment.addPointToLine(cd500Str, 2);
            if (cdEndStr == null) {
                return;
            }

            if (isCanceled) {
                fragment.addPointToLine(cdEndStr, 4);
            } else {
                fragment.addPointToLine(cdEndStr, 3);
            }
        }
    }
}
