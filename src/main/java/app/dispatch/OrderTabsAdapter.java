/*
 * A ViewPager adapter with a fixed set of three tabs, whose titles are localized through the
 * application instance. Position n shows fragments.get(n) under the nth title.
 */
package app.dispatch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.tms.util.LocaleUtil;

import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;

import java.util.List;

/**
 * 订单tab适配器
 *
 */
public class OrderTabsAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * The titles are resolved once, when the adapter is created. A later locale change shows up
     * only in a newly created adapter.
     */
    private final String[] titles = {LocaleUtil.getString2(MyApplication.getInstance(),R.string.fragment_order_title_delivery),
            LocaleUtil.getString2(MyApplication.getInstance(),R.string.fragment_order_title_status),
            LocaleUtil.getString2(MyApplication.getInstance(),R.string.fragment_order_title_item)};

    public OrderTabsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // This is always 3, so the fragment list needs at least three entries.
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
