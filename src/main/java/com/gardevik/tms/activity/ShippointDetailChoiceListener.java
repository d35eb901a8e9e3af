/*
 * Handles a choice in ShippointDetailActivity's dialog: it dismisses the dialog and opens
 * NormalDeliveryActivity with the chosen type, the delivery id and whether cb_select_all is
 * checked.
 */
package com.gardevik.tms.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ShippointDetailChoiceListener implements DialogInterface.OnClickListener
{
  final ShippointDetailActivity shippointActivity;
  final String deliveryId;

  ShippointDetailChoiceListener(ShippointDetailActivity shippointActivity, String deliveryId)
  {
    this.shippointActivity = shippointActivity;
    this.deliveryId = deliveryId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The dialog is dismissed before the choice is checked, so an unhandled index still closes it.
    this.shippointActivity.dialog.dismiss();
    Intent intent;
    Bundle bundle;
    // Index 0 sends type 0 and index 1 sends type 1; both use category 0, and any other index
    // returns without starting anything.
    if (which == 0)
    {
      intent = new Intent(this.shippointActivity.context, NormalDeliveryActivity.class);
      bundle = new Bundle();
      bundle.putInt("type", 0);
      bundle.putString("category", "0");
      bundle.putString("id", this.deliveryId);
      bundle.putBoolean("key_is_all", this.shippointActivity.cb_select_all.isChecked());
      intent.putExtras(bundle);
    }
    else
    {
      if (which != 1)
        return;
      intent = new Intent(this.shippointActivity.context, NormalDeliveryActivity.class);
      bundle = new Bundle();
      bundle.putInt("type", 1);
      bundle.putString("category", "0");
      bundle.putString("id", this.deliveryId);
      bundle.putBoolean("key_is_all", this.shippointActivity.cb_select_all.isChecked());
      intent.putExtras(bundle);
    }
    this.shippointActivity.startActivity(intent);
  }
}
