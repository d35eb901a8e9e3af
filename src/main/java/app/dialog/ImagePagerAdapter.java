/*
 * Pager adapter for ImageViewerDialog. It reads the dialog's imageUrls list on every call and
 * creates one full-size ImageView per page, loading that page's URL with Glide.
 */
package app.dialog;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

class ImagePagerAdapter extends PagerAdapter {
        final ImageViewerDialog dialog;

        ImagePagerAdapter(ImageViewerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            // imageUrls must be non-null once the pager is attached. The count follows the list as
            // it is at that moment.
            return dialog.imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(dialog.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            container.addView(imageView);
            // Uses the context stored on the dialog for the Glide request. The ImageView itself is
            // created from the dialog's own getContext.
            Glide.with(dialog.context).load(dialog.imageUrls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page. A new list
            // from setImageUrls therefore replaces all the images instead of keeping the old
            // views.
            return POSITION_NONE;
        }
    }
