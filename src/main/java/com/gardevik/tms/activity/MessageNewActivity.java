/*
 * Shows messages in two swipeable tabs, NMessageFragment and YMessageFragment, under a
 * PagerSlidingTabStrip. onCreate binds views and sets the title, then initPager builds the
 * fragment list, hands it to MessageTabAdapter, attaches the pager to the strip and styles the
 * strip. The adapter takes tab titles from string resources and fragments from the list by the
 * same index.
 */
package com.gardevik.tms.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;

import app.tms.util.LocaleUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.gardevik.tms.R;
import com.gardevik.tms.fragment.NMessageFragment;
import com.gardevik.tms.fragment.YMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageNewActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.img_bank)
    ImageButton img_bank;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)
    ViewPager pager;
    private MessageTabAdapter tabAdapter;
    private List<Fragment> fragments = null;

    /* 初始化pager */
    private void initPager() {
        // A fresh list is built on each call, and its order fixes the tab order: position 0 is
        // NMessageFragment, 1 is YMessageFragment.
        fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(NMessageFragment.newInstance());
        fragments.add(YMessageFragment.newInstance());

        tabAdapter = new MessageTabAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(tabAdapter);
        pager.setCurrentItem(0);
        // The strip reads its pages from the pager's adapter, so the adapter is set first.
        tabs.setViewPager(pager);

        initTabs();
    }

    private void initTabs() {
        // 下划线
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                .getDisplayMetrics()));

        // dp and sp sizes are converted to pixels for the current screen, and the int cast
        // truncates: e.g. 2 dp at density 3.0 gives a 6 px indicator.
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                .getDisplayMetrics()));

        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources()
                .getDisplayMetrics()));

        tabs.setTextColor(getResources().getColor(R.color.grgray));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bank:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_new);
        ButterKnife.bind(this);
        img_bank.setOnClickListener(this);
        tv_title.setText(LocaleUtil.getString2(context, R.string.MessageNewActivity_a));
        tv_right.setVisibility(View.GONE);
        initPager();
    }

    /**
     * This is an inner, non-static class so that the titles initializer can use the activity's
     * context.
     */
    public class MessageTabAdapter extends FragmentPagerAdapter {

        private final String[] titles = {LocaleUtil.getString2(context, R.string.activity_search_a),
                LocaleUtil.getString2(context, R.string.MessageNewActivity_b)};
        private List<Fragment> fragments;

        public MessageTabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // The page count comes from titles, not from fragments, so both must have the same
            // length, two here, for getItem to stay in range.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
