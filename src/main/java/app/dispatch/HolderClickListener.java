/*
 * Makes a click anywhere on a row act as a click on that row's selection checkbox.
 */
package app.dispatch;

import android.view.View;

class HolderClickListener implements View.OnClickListener {

    private final OrderAdapter.OrderViewHolder holder;

    HolderClickListener(OrderAdapter.OrderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        holder.selectBox.performClick();  //调用checkbox上的单击事件
    }
}
