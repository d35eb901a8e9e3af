/*
 * A ViewPager adapter that builds one ImageView per image string. Each view is filled by Glide in
 * instantiateItem, added to the container and returned as the page key, and destroyItem removes
 * that same view. The page count follows the list size.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 *图片ViewPager适配器
 */
public class ImagePagerAdapter extends PagerAdapter {

    private List<String> images;
    private Context context;
    private LruCache<String, Bitmap> cache;

    public ImagePagerAdapter(List<String> images, Context context) {
        this.images = images;
        this.context = context;
        // Sizes the cache to one eighth of the heap limit in bytes. For example, a 256 MB limit
        // gives 33554432 bytes.
        int maxSize = (int)(Runtime.getRuntime().maxMemory()/8);  //设置缓存空间
        cache = new BitmapCache(maxSize);
    }

    @Override
    public int getCount() {
        // A null list reads as zero pages, so instantiateItem is never asked for a position.
        return images != null ? images.size() : 0;
    }

    // 该函数用来判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是原先的那个，一般情况下两者都是用同一个对象即可。
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned from instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == object;
    }

    // 来决定是否刷新视图，系统中已经定义了两个常量POSITION_UNCHANGED和POSITION_NONE。
    // 在我们的项目中，重写此方法(返回POSITION_NONE)来使系统更新视图。
    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all current pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String image = images.get(position);

        final ImageView img = new ImageView(context);
        Glide.with(context).load(image).into(img);

        // The view has to be in the container before it is returned, or the pager shows nothing
        // for that page.
        container.addView(img);
        img.setOnClickListener(v -> {}); //使用lambda写的匿名内部类要比以前的写法简洁
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
