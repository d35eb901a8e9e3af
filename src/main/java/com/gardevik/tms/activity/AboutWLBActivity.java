/*
 * Screen that shows the activity_about_wlb layout with a title, hides the tv_right view, and
 * closes when img_bank is clicked.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gardevik.tms.R;

public class AboutWLBActivity extends BaseActivity
  implements View.OnClickListener
{

  @Bind(R.id.img_bank)
  ImageButton img_bank;

  @Bind(R.id.tv_right)
  TextView tv_right;

  @Bind(R.id.tv_title)
  TextView tv_title;

  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.img_bank)
      finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_wlb);
    // Binding must follow setContentView, because the views are looked up in the layout just set.
    ButterKnife.bind(this);
    this.tv_right.setVisibility(View.GONE);
    this.tv_title.setText(getResources().getString(R.string.AboutWLBActivity_a));
    this.img_bank.setOnClickListener(this);
  }
}
