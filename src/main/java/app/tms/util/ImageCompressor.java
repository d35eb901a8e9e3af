/*
 * Decodes an image file downsampled to roughly fit a width or height limit, and writes a bitmap as
 * JPEG, lowering quality until it fits a kilobyte budget. Decoding uses RGB_565, two bytes per
 * pixel. After an OutOfMemoryError it retries once with a coarser sample size. Each failure is
 * logged through ErrorLogWriter.
 */
package app.tms.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放与压缩保存
 *
 */
public class ImageCompressor {

    public static Bitmap decodeScaledBitmap(Context context, String pathName, float maxWidth, float maxHeight) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
        // no bitmap.
        BitmapFactory.decodeFile(pathName, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int ratio = 1;
        try {
            // Only the longer side is compared with its limit, so a square image is never scaled.
            // Example: 4000x3000 with maxWidth 1000 gives ratio 4, about 1000x750. A quotient of
            // 1.5 truncates to 1, and the decoder rounds a sample size down to a power of two, so
            // 3 acts as 2.
            if (w > h && w > maxWidth) {// h是高；w是宽
                ratio = (int) (newOpts.outWidth/maxWidth);
            } else if (w < h && h > maxHeight) {
                ratio = (int) (newOpts.outHeight/maxHeight);
            }
            // Non-positive limits can produce a ratio of zero or less; 1 means full size.
            if (ratio <= 0)
                ratio = 1;
            newOpts.inSampleSize = ratio;
            return BitmapFactory.decodeFile(pathName, newOpts);
        }catch(OutOfMemoryError e){
            ErrorLogWriter.appendErrorLog(context,"ImageUtils->compress:"+e.toString());
            try{
                // The retry doubles the sample size, for example 4 to 8, which cuts the pixel
                // count by about four; if that also fails, null is returned.
                newOpts.inSampleSize = ratio*2;
                return BitmapFactory.decodeFile(pathName, newOpts);
            }catch(Exception | OutOfMemoryError retryError){
                ErrorLogWriter.appendErrorLog(context,"ImageUtils->compress:"+retryError.toString());
                return null;
            }
        }
    }

    /**
     *
     * @param bitmap
     *            位图
     * @param fileName
     *            路径
     * @param size
     *            kb;
     */
    public static void saveCompressed(Bitmap bitmap, String fileName, int size) throws FileNotFoundException {

        // Quality starts at 100 and drops by 5 per pass. The loop stops once the size in whole
        // kilobytes is at most size or quality reaches 10. Integer division floors, so 1535 bytes
        // count as 1 KB. The last attempt is written even if it is still larger than size.
        int quality = 100;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        int length = stream.toByteArray().length / 1024;

        while (length > size && quality > 10) {
            stream.reset();
            quality = quality - 5;
            bitmap.compress(format, quality, stream);
            length = stream.toByteArray().length / 1024;
        }

        // A FileNotFoundException from opening the file goes to the caller, while write errors are
        // only printed.
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
            fos.write(stream.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
