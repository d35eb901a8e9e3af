/*
 * An LruCache of bitmaps keyed by string, whose capacity counts bytes because each entry weighs
 * its bitmap's byte count.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.util.LruCache;

/*图片缓存*/
class BitmapCache extends LruCache<String, Bitmap> {

    BitmapCache(int maxSize) {
        super(maxSize);
    }

    /*尺寸计算函数*/
    @Override
    protected int sizeOf(String key, Bitmap value) {
        //在每次存入缓存的时候调用，使我们能够明白当前已经使用了多少内存
        return value.getByteCount();
    }
}
