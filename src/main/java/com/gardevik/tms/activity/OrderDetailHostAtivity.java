/*
 * Shows one order, taken from the intent's "orderMx" extra, as three swipeable tabs: details, host
 * status and items. onCreate binds the views, reads the order and then builds the pager, so every
 * fragment receives the same order. The tab strip is styled after it is linked to the pager. The
 * back button closes the screen.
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
import com.gardevik.tms.fragment.OrderHostStatusFragment;
import com.gardevik.tms.fragment.OrderItemsFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailHostAtivity extends BaseActivity implements View.OnClickListener{
	@Bind(R.id.img_bank)
	ImageButton img_bank;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_right)
	TextView tv_right;
	/**
	 * Passed unchanged to every tab fragment; a missing extra leaves it null for all three.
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
		order=(Order) getIntent().getSerializableExtra("orderMx");
		img_bank.setOnClickListener(this);
        tv_title.setText(LocaleUtil.getString2(context,R.string.OrderDetailHostAtivity_a));
        tv_right.setVisibility(View.GONE);
        // Must follow binding and reading the order, because setupPager uses both pager and order.
        setupPager();
    }

	private void setupPager() {
		fragments = new ArrayList<Fragment>();
		fragments.clear();
		// The list index is the tab position: 0 details, 1 host status, 2 items.
		fragments.add(OrderDetialFragment.newInstance(order));
		fragments.add(OrderHostStatusFragment.newInstance(order));
		fragments.add(OrderItemsFragment.newInstance(order));

		pagerAdapter = new OrderTabsAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(pagerAdapter);
		// Opens on the details tab.
		pager.setCurrentItem(0);
		// The strip builds its tabs from the pager's adapter, so this has to come after
		// setAdapter.
		tabs.setViewPager(pager);
		setupTabs();
	}

	private void setupTabs() {
		// Converts dp to pixels for the screen; for example, at density 2.0, 1 dp becomes 2 px and
		// the 2 dp indicator becomes 4 px. The int cast truncates any fraction.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
		// The size uses the sp unit, so it follows the user's font scale; at a scaled density of
		// 3.0, 15 sp gives 45 px.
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
