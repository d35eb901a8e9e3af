/*
 * Wraps a click listener and passes a click on only if at least 1000 ms have passed since the last
 * click that went through; faster clicks are logged and dropped.
 */
package app.ui.click;

import android.util.Log;
import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private long intervalMillis = 1000;
    private View.OnClickListener delegate;

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - this.lastClickTime >= intervalMillis) {
            delegate.onClick(view);
            // The time is taken after the delegate returns, so the interval counts from the end of
            // the handled click.
            this.lastClickTime = System.currentTimeMillis();
        } else {
            Log.e("ClickProxy", "onClick: 重复点击");
        }
    }
}
