/*
 * Shows one order, taken from the intent's "order" extra, as three tabs: details, status and
 * items. It uses the same layout, title and tab styling as OrderDetailHostAtivity. The only
 * differences are the extra's key and OrderStatusFragment as the second tab. onCreate binds the
 * views and reads the order before setupPager builds the fragments from it.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dispatch.OrderTabsAdapter;
import app.base.BaseActivity;
import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.gardevik.tms.R;
import com.gardevik.tms.bean.Order;
import com.gardevik.tms.fragment.OrderDetialFragment;
import com.gardevik.tms.fragment.OrderItemsFragment;
import com.gardevik.tms.fragment.OrderStatusFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailNAtivity extends BaseActivity implements View.OnClickListener{
	@Bind(R.id.img_bank)
	ImageButton img_bank;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_right)
	TextView tv_right;
	/**
	 * Shared by all three tabs; it is null if the caller used a different extra key.
	 */
	Order order;
	@Bind(R.id.tabs)
	PagerSlidingTabStrip tabs;
	@Bind(R.id.pager)
	ViewPager pager;
	private OrderTabsAdapter pagerAdapter;
	private List<Fragment> fragments = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
		order=(Order) getIntent().getSerializableExtra("order");
		img_bank.setOnClickListener(this);
        tv_title.setText(LocaleUtil.getString2(context,R.string.OrderDetailHostAtivity_a));
        tv_right.setVisibility(View.GONE);
        // Needs the bound views and the order, so it comes last in onCreate.
        setupPager();
	}
	private void setupPager() {
		fragments = new ArrayList<Fragment>();
		fragments.clear();
		// Tab positions follow the list order: 0 details, 1 status, 2 items.
		fragments.add(OrderDetialFragment.newInstance(order));
		fragments.add(OrderStatusFragment.newInstance(order));
		fragments.add(OrderItemsFragment.newInstance(order));

		pagerAdapter = new OrderTabsAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		// Linked only after setAdapter, because the strip reads its tab count and titles from the
		// adapter.
		tabs.setViewPager(pager);
		setupTabs();
	}

	private void setupTabs() {
		// dp values are converted to whole pixels for the display density and truncated, so 1 dp
		// at density 1.5 becomes 1 px.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
		// Converted as sp, so the text follows the system font scale; at 2.0 scaled density this
		// gives 30 px.
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
		tabs.setTextColor(getResources().getColor(R.color.grgray));
		tabs.setIndicatorColor(getResources().getColor(R.color.blue));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_bank:
			finish();
			break;
		default:
			break;
		}
	}
}
