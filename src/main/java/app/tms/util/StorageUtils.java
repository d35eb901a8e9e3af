/*
 * Resolves where the app keeps logs, cached images and other files, preferring app-specific
 * external storage and falling back to internal storage. The day log paths are computed once at
 * class load from the month and day and are not updated afterwards; createLogFile and appendLog
 * build on them. It also offers a free-space check and bitmap helpers: recompressFile decodes a
 * file with loadBitmap and overwrites it through saveBitmap.
 */
package app.tms.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StorageUtils {
    /**
     * 根目录
     **/
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/TMSLOG/";

    /**
     * 天目录
     **/
    public static String dayLogDir = rootDir  + (Calendar.getInstance().get(Calendar.MONTH)+1)+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+ "/";

    /**
     * 日志文件
     **/
    public static String logFilePath = dayLogDir + "log.txt";

    /**
     * Returns true when the path already exists, even if it is a file rather than a directory.
     * mkdir creates only the last level, so a missing parent gives false.
     */
    public static boolean createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            if (file.mkdir()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static boolean hasEnoughSpace() {
        // The threshold is 5 MiB, 5242880 bytes; the int product fits without overflow before it
        // is widened to long.
        return getAvailableSdCardBytes() > 5*1024*1024;
    }

    public static long getAvailableSdCardBytes() {
        // Free bytes are available blocks times block size. For example, 1000 blocks of 4096 bytes
        // give 4096000, which is below the threshold in hasEnoughSpace.
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockSize = fs.getBlockSizeLong();
        long availableBlocks = fs.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /***
     * 创建缓存目录，优先存到SDCard，没有找到SDCard时，存到应用的内部空间
     *
     * @param dirName
     *            缓存的目录名称，没有即传 NULL
     */
    public static File getCacheDirectory(Context context, String dirName) {
        // External storage is tried first. The internal fallback runs only if the external call
        // returned null, which happens when storage is not mounted, because getExternalDirectory
        // otherwise builds a path itself.
        File appCacheDir = getExternalDirectory(context, dirName);
        if (appCacheDir == null) {
            appCacheDir = getInternalDirectory(context, dirName);
        }
        String reason = null;
        if (appCacheDir == null) {
            reason = "getCacheDirectory fail ,the reason is mobile phone unknown exception !";
        } else {
            // A directory that could not be created is still returned and the failure is only
            // logged, so callers may get a path that does not exist.
            if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                reason = "getCacheDirectory fail ,the reason is make directory fail !";
            }
        }
        if (reason != null) {
            Log.e("getCacheDirectory", reason);
        }
        return appCacheDir;
    }

    /***
     * 在图片缓存目录下生成一个随机命名的图片文件
     */
    public static File newImageFile(Context context) {
        File fileImageDir = StorageUtils.getCacheDirectory(context, "images");
        // The name is eight random characters plus .jpg; only the path is made here, the file
        // itself is not created.
        return new File(fileImageDir.getPath(), RandomUtils.randomString(8) + ".jpg");
    }

    /***
     * 创建当天的日志目录和日志文件
     */
    public static void createLogFile() {
        // mkdirs creates any missing parents of the day directory before the file is created.
        // Failures in either step are swallowed, and appendLog then meets them as an IOException.
        File log = new File(StorageUtils.dayLogDir);
        if (!log.exists()) {
            try {
                log.mkdirs();
            } catch (Exception e) {
            }
        }
        log = new File(StorageUtils.logFilePath);
        if (!log.exists()) {
            try {
                log.createNewFile();
            } catch (Exception e) {
            }

        }
    }

    /**
     * 追加一行日志到当天的日志文件
     */
    public static void appendLog(String msg) {
        // Each call makes sure the file exists, opens it in append mode, writes one entry and
        // closes it, so nothing stays open between calls.
        StorageUtils.createLogFile();
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String sTimeStamp = sdf.format(new Date()).toString();
            fw = new FileWriter(StorageUtils.logFilePath, true);
            bw = new BufferedWriter(fw);

            // An entry is the timestamp, a literal [] and the message. A newline character plus
            // newLine() ends it, which leaves a blank line between entries.
            msg = sTimeStamp + "[]" + msg;

            bw.write(msg + "\n");
            bw.newLine();
            bw.flush();
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();

            // Closing here runs only on the error path; on success both writers were already
            // closed inside the try.
            try {
                if (bw != null)
                    bw.close();
                if (fw != null)
                    fw.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }

        }
    }

    /**
     * 根据文件路径判断文件是否存在
     */
    public static boolean fileExists(String absFilePath) {
        // Any exception from building or checking the File, such as a null path, yields false
        // instead of propagating.
        try {
            File checkFile = new File(absFilePath);
            boolean bExists = checkFile.exists();
            if (bExists)
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /***
     * 创建缓存目录，优先存到SDCard的包名目录下，没有找到SDCard时，返回NULL
     *
     * @param dirName
     *            缓存的目录名称，没有即传 NULL
     * @return 缓存目录路径，没有找到SDCard时，返回NULL
     */
    public static File getExternalDirectory(Context context, String dirName) {
        File appCacheDir = null;
        // With storage mounted, an empty dirName uses the external cache dir, otherwise a
        // subdirectory of external files. If the platform returns null, a path under Android/data,
        // the package name and cache is built by hand. So the result is non-null whenever storage
        // is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) // SD卡已安装
        {
            if (TextUtils.isEmpty(dirName))
                appCacheDir = context.getExternalCacheDir(); // SDCard/Android/data/应用包名/cache/ 目录
            else
                appCacheDir = context.getExternalFilesDir(dirName);
            if (appCacheDir == null)
            {
                // SDCard/Android/data/你的应用的包名/cache/目录
                appCacheDir = new File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + context.getPackageName() + "/cache/" + dirName);
            }
            String reason = null;
            if (appCacheDir == null) {
                reason = "getExternalDirectory fail ,the reason is sdCard unknown exception !";
            } else {
                // As in getCacheDirectory, a failed mkdirs is only logged and the path is still
                // returned.
                if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                    reason = "getExternalDirectory fail ,the reason is make directory fail !";
                }
            }
            if (reason != null) {
                Log.e("getExternalDirectory", reason);
            }
        } else {
            Log.e("getExternalDirectory",
                    "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }

    public static void recompressFile(File f) {
        // On success the same path is rewritten as JPEG at quality 30 whatever its original
        // format, so each call loses detail again.
        Bitmap bitmap = StorageUtils.loadBitmap(f);
        if (bitmap == null) {
            return; // not decoded: the photo stays as it is
        }
        try {
            StorageUtils.saveBitmap(bitmap, f.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从SD读取bitmap的方法
     */
    public static Bitmap loadBitmap(File f) {
        // Returns null when the file is missing, cannot be decoded or memory runs out; those
        // errors are printed rather than thrown.
        Bitmap bm = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(f);
            bm = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception ee) {
            }
        }
        return bm;
    }

    /**
     * bitmap存到SD卡的方法
     *
     * @param path
     * @throws IOException
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        // An existing file is deleted before a new stream is opened; the finally block closes the
        // stream even when compress or flush throws.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        file = new File(path);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);// 把数据写入文件
            bos.flush();
        } finally {
            bos.close();
        }
    }

    /***
     * 创建内部存储空间路径 eg:/data/data/应用包名/dirName/
     *
     * @param dirName
     *            缓存的目录名称，没有即传 NULL
     */
    public static File getInternalDirectory(Context context, String dirName) {
        // An empty dirName maps to the app cache dir, anything else to a subdirectory of the app
        // files dir. A failed mkdirs is logged and the path is still returned.
        File appCacheDir = null;
        if (TextUtils.isEmpty(dirName))
            appCacheDir = context.getCacheDir();
        else
            appCacheDir = new File(context.getFilesDir(), dirName);
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }
}
