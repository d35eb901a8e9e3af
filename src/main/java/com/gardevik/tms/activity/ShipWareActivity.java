/*
 * Shows one waybill as two swipeable pages, a warehouse page and a ship-point page, under a styled
 * tab strip. onCreate binds the views, loads the waybill saved under "bill_info" in preferences,
 * sets the header texts and builds the two tab titles. It then calls setupPager, which needs both
 * the waybill and the titles to exist already. setupPager hands the same waybill to both
 * fragments, joins the adapter, pager and tab strip, and then styles the tabs. The right-hand
 * header text opens MyLactionActivity with the waybill passed as a serializable "bean" extra.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.dispatch.FragmentTabsAdapter;
import app.tms.util.LocaleUtil;
import app.tms.util.PreferenceUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.gardevik.tms.R;
import com.gardevik.tms.bean.WaybillBean;
import com.gardevik.tms.fragment.ShippointFragment;
import com.gardevik.tms.fragment.WarehouseFragment;

import java.util.ArrayList;
import java.util.List;

public class ShipWareActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private FragmentTabsAdapter pagerAdapter;
    private WaybillBean waybill;
    private String[] titles;


    private List<Fragment> fragments = null;

    private void setupPager() {
        fragments = new ArrayList<Fragment>();
        fragments.clear();
        // Page order fixes tab order: index 0 is the warehouse page and index 1 the ship-point
        // page, matching titles[0] and titles[1].
        fragments.add(WarehouseFragment.newInstance(waybill));
        fragments.add(ShippointFragment.newInstance(waybill));
        pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // Comes after setAdapter because the tab strip reads its tabs from the pager's adapter.
        tabs.setViewPager(pager);
        // Replaces the title set in onCreate with the waybill's load code, so the waybill must
        // already be loaded when this runs.
        tv_title.setText(waybill.getExt_loadCode());
        setupTabs();
    }

    private void setupTabs() {
        tabs.setShouldExpand(true);
        tabs.setAllCaps(true);
        // Converts 1 dp to whole pixels. At density 2.0 this gives 2, but the int cast truncates,
        // so at density 0.75 it gives 0.
        int underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        tabs.setUnderlineHeight(underlineHeight);
        int indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(indicatorHeight);
        // 15 sp becomes pixels using the font scale, for example 30 px when the scaled density is
        // 2.0.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        tabs.setTextSize(textSize);
        tabs.setTextColor(getResources().getColor(R.color.grgray));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bank:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(context, MyLactionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",waybill);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // The stored object is cast straight to WaybillBean, so the preference must hold one.
        waybill = (WaybillBean) PreferenceUtil.get(context, "bill_info");
        img_bank.setOnClickListener(this);
        tv_title.setText(LocaleUtil.getString2(context,R.string.ShippWareAtivity_c));
        tv_right.setText(LocaleUtil.getString2(context,R.string.ShippWareAtivity_d));
        tv_right.setOnClickListener(this);
        titles = new String[]{LocaleUtil.getString2(context,R.string.ShippWareAtivity_a), LocaleUtil.getString2(context,R.string.ShippWareAtivity_b)};
        setupPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
