/*
 * Keeps ImageViewerDialog in step with swipes. When a page is selected it stores the position as
 * currentIndex and refreshes the count text; the scroll callbacks do nothing.
 */
package app.dialog;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
        final ImageViewerDialog dialog;

        ImagePageChangeListener(ImageViewerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            dialog.currentIndex = position;
            dialog.updateCountText();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
