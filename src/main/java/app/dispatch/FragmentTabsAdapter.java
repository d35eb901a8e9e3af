/*
 * A ViewPager adapter that pairs a caller-supplied fragment list with a caller-supplied title
 * array. Position n shows fragments.get(n) under titles[n].
 */
package app.dispatch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/*不同tab适配器，标题由外部传入*/
public class FragmentTabsAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public FragmentTabsAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so the fragment list needs at least that many
        // entries or getItem goes out of range.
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
