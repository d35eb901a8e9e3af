/*
 * Handles item clicks in an alert view from SetActivity: only position 0 calls logout, and any
 * other position does nothing.
 */
package com.gardevik.tms.activity;

import com.bigkoo.alertview.OnItemClickListener;

class SetActivityAlertListener implements OnItemClickListener
{

  final SetActivity setActivity;

  SetActivityAlertListener(SetActivity setActivity)
  {
    this.setActivity = setActivity;
  }

  @Override
  public void onItemClick(Object object, int position)
  {
    if (position == 0)
      this.setActivity.logout();
  }
}
