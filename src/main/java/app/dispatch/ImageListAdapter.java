/*
 * Feeds a ListView with one image row per string in the list, each loaded by Glide into a recycled
 * ImageView.
 */
package app.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardevik.tms.R;

import java.util.List;

/**
 *ListView适配器
 */
public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private List<String> images;

    public ImageListAdapter(Context context, List<String> images) {
        super();
        this.context = context;
        this.images = images;
    }

    /**
     * Swaps only the backing list; the rows change after the adapter is next notified or laid out
     * again.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ImageViewHolder holder;

        // A row is inflated and its ImageView looked up only when no recycled view is given. Later
        // calls read the holder back from the view's tag.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.img_horizon_listview, parent, false);
            holder = new ImageViewHolder();
            holder.image = (ImageView)contentView.findViewById(R.id.img);
            contentView.setTag(holder);
        } else {
            holder = (ImageViewHolder)contentView.getTag();
        }

        String img =  images.get(position);
        // Glide loads the string as a URL or path. Because the request targets the recycled
        // ImageView, it takes the place of any earlier load into that view.
        Glide.with(context).load(img).into(holder.image);   // 用glide框架加载图片网址

        return contentView;
    }

    /*辅助ViewHolder对象: 用于缓存 **卡片** 对象里面的布局对象的引用*/
    static class ImageViewHolder {
        public ImageView image;
    }
}
