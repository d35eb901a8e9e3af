/*
 * Keeps SignPicBrowserActivity's current page index and its counter text in step with the
 * ViewPager.
 */
package com.gardevik.tms.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final SignPicBrowserActivity activity;

    PageChangeListener(SignPicBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        activity.currentPosition = position;
        // The counter is one-based, so selecting position 0 of 5 images shows "1/5".
        activity.mTvImageCount.setText((activity.currentPosition + 1) + "/" + activity.imageUrls.size());
    }
}
