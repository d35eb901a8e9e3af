/*
 * Full-screen dialog that pages through a list of image URLs, created through its Builder with the
 * list and a starting index. onCreate wires the tap-to-close container, the count text, the pager,
 * its adapter and the page listener, then moves to currentIndex. The package-private fields
 * context, currentIndex and imageUrls are shared with ImagePagerAdapter and
 * ImagePageChangeListener, which read the list and write the index back.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.gardevik.tms.R;

import java.util.List;

/**
 * 图片查看弹窗
 */
public class ImageViewerDialog extends AlertDialog {

    Context context;
    /**
     * Zero-based index of the page shown. The count text displays this value plus one.
     */
    int currentIndex;
    List<String> imageUrls;

    private TextView countText;
    private ViewPager viewPager;
    private PagerAdapter adapter;

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private List<String> imageUrls;
        private int currentIndex;

        public Builder setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
            return this;
        }

        public Builder setImageUrls(List<String> urls) {
            this.imageUrls = urls;
            return this;
        }

        public ImageViewerDialog build() {
            ImageViewerDialog dialog = new ImageViewerDialog(context, R.style.Dialog_ImageViewer);
            dialog.imageUrls = imageUrls;
            dialog.currentIndex = currentIndex;
            return dialog;
        }
    }

    private ImageViewerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    final void updateCountText() {
        // Builds index + 1, the separator string and the list size. For example, index 2 with 5
        // images gives 3, the separator, then 5.
        String currentIndexStr = currentIndex + 1 + getContext().getString(R.string.fragment_order_detail_separator) + imageUrls.size();
        countText.setText(currentIndexStr);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // Only the upper bound is clamped: with 4 images an index of 9 becomes 3. updateCountText
        // needs countText, so this must run after onCreate.
        if (this.currentIndex > imageUrls.size() - 1) {
            this.currentIndex = imageUrls.size() - 1;
        }
        updateCountText();
        if (viewPager != null) {
            viewPager.setCurrentItem(this.currentIndex);
        }
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        // adapter is created in onCreate, so this method must run after the dialog has been shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_viewer);
        findViewById(R.id.lly_container).setOnClickListener(new DismissOnClickListener(this));
        countText = (TextView) findViewById(R.id.tv_image_num);
        // countText is found on the line above, so the first count appears before the pager
        // exists.
        updateCountText();
        viewPager = (ViewPager) findViewById(R.id.vp_images);
        viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));
        adapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
    }
}
