/*
 * Groups static helpers used across the app: formatting numbers, reading JSON assets, storing and
 * restoring the login pair as URL-encoded JSON in preferences, checking foreground state and
 * network type, driving the soft keyboard, and managing cache directories and their sizes. Login
 * storage runs through encode on save and decode on load, so both sides must keep the same
 * charset. logoutOfProperty removes the same preference keys the getters read, stops push and
 * returns to the login screen. The only mutable state is lastClickTime, shared by every caller of
 * isFastDoubleClick.
 */
package com.gardevik.tms.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.gardevik.tms.activity.LoginActivity;
import com.gardevik.tms.app.AppManager;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.LoginUser;
import com.gardevik.tms.bean.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些公共的工具方法类
 * 
 */
public class CommUtils {

    public static Boolean getMusicOpen(Context context) {

        Boolean isForeground = true; // 音乐

        SharedPreferences preferences = context.getSharedPreferences("DCuserinfo",
                Context.MODE_PRIVATE);
        // A missing key defaults to 1, so music counts as on until another value is stored; any
        // value other than 1 reads as off.
        int musicOpen = preferences.getInt("musicOpen", 1);

        if (musicOpen == 1) {
            isForeground = true;

        } else {
            isForeground = false;

        }

        return isForeground;

    }

    /**
     * 将数字或者数字字符串格式化为小数格式加两位小数点
     * 
     * @param numberStr
     * @return
     */
    public static String formatDecimalString(String numberStr) {
        // Null or empty input returns an empty string rather than "0.00".
        String numberValue = "";
        if (TextUtils.isEmpty(numberStr)) {
            numberValue = "";
        } else {

            try {
                Double numberDouble = Double.valueOf(numberStr);
                // The "0.00" pattern always gives two decimals and at least one integer digit,
                // e.g. "3.456" becomes "3.46" and ".5" becomes "0.50"; non-numeric text is caught
                // below and also yields an empty string.
                DecimalFormat myformat = new DecimalFormat("0.00");
                numberValue = myformat.format(numberDouble);
            } catch (Exception e) {
                e.printStackTrace();
                numberValue = "";

            }

        }

        return numberValue;

    }

    /**
     * @description(读取静态Json文件，解析成Json对象)
     */
    public static JSONObject jsonFileToObj(Context ctx, String filename) {
        // Reads the asset as UTF-8 and joins its lines with the line breaks dropped, which JSON
        // accepts because whitespace between tokens carries no meaning.
        AssetManager am = ctx.getAssets();
        // 把json文件一行一行读到字符串里
        String areaDatastr = "";
        {
            InputStream councilareafile;
            BufferedReader read = null;
            try {
                councilareafile = am.open(filename);
                InputStreamReader inputStreamReader = new InputStreamReader(
                        councilareafile, "UTF-8");
                read = new BufferedReader(inputStreamReader);
                String tempString = null;
                while ((tempString = read.readLine()) != null) {

                    areaDatastr += tempString;
                }
                read.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (read != null) {
                    try {
                        read.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // If the asset could not be read the text is empty and parsing fails, so the method
        // returns null and callers must check for it.
        JSONObject islistobj = null;
        try {
            islistobj = new JSONObject(areaDatastr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return islistobj;

    }

    /**
     * 传入用户名密码，保存到本地(偏好设置)中，数据经URL编码
     * 
     * @param userName
     * @param password
     */
    public static void saveUserLogin(String userName, String password) {
        // Both values are URL-encoded with UTF-8 before going into the JSON, and getUserLogin
        // reverses this with decode; changing only one side would make stored logins unreadable.
        JSONObject jsonObject = new JSONObject();
        JsonHelper.put(jsonObject, "username", encode(userName));
        JsonHelper.put(jsonObject, "password", encode(password));
        SPUtils.put(MyApplication.context, "username_password_carid", jsonObject.toString());
    }

    /**
     * 返回本地保存的用户名密码信息
     * 
     * @return
     */
    public static LoginUser getUserLogin() {
        // Returns null when nothing is stored or the stored JSON lacks either key; a non-null
        // result always has both fields decoded.
        LoginUser bean = null;
        String info =
                (String) SPUtils.get(MyApplication.context, "username_password_carid", "");
        if (!TextUtils.isEmpty(info)) {
            try {
                bean = new LoginUser();
                JSONObject jsonUsername = new JSONObject(info);
                bean.userName = decode(jsonUsername.getString("username"));
                bean.password = decode(jsonUsername.getString("password"));
            } catch (JSONException e) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

    /**
     * 返回本地保存的用户信息
     * 
     * @param cxt
     * @return
     */
    public static User getUserInfo(Context cxt) {
        // Reads the object under "user_info", the key that logoutOfProperty removes.
        return (User) SharePrefUtil.getObj(cxt, "user_info");
    }

    /**
     * 
     * 是否在前台运行
     * 
     * @param context
     * @return
     */
    public static boolean isAppForegroundRunning(Context context) {
        // Stays false when no running process carries this app's package name.
        boolean isForeground = false;

        // 获取Activity管理器
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的进程
        List<ActivityManager.RunningAppProcessInfo> run_list = am.getRunningAppProcesses();

        // 遍历活动进程
        for (ActivityManager.RunningAppProcessInfo appProcess : run_list) {
            // Only the process named after the package is checked, and the loop stops at the first
            // match.
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // 前台运行
                    L.i("前台", appProcess.processName);
                    isForeground = true;
                } else {
                    // 后台运行
                    L.i("后台", appProcess.processName);
                    isForeground = false;
                }
                break;
            }
        }

        return isForeground;
    }

    /**
     * 验证银行卡
     * 
     * @param bankNum
     * @return
     */
    public static boolean validateBankNum(String bankNum) {
        String regx = "^\\d{16}|\\d{19}$";
        return bankNum.matches(regx);
    }

    /**
     * 身份证验证
     * 
     * @param idCard
     * @return
     */
    public static boolean validateIDCard(String idCard) {
        String regx = "^\\d{15}|\\d{18}$|^\\d{17}(\\d|X|x)$";
        return idCard.matches(regx);
    }

    /**
     * 获取焦点显示软键盘
     * 
     * @param view
     */
    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 接受软键盘输入的编辑文本或其它视图
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void toggleSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 切换软键盘的显示状态
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 根据any View隐藏软键盘
     * 
     * @param view
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 接受软键盘输入的编辑文本或其它视图
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * @description 转化encode字符串
     * @param src
     * @param enc
     * @return
     */
    public static String encode(String src, String enc) {
        if (src == null) {
            return null;
        }

        String ret = null;
        // A null or empty charset falls back to UTF-8 through the one-argument overload; an
        // unsupported charset returns null after the stack trace is printed.
        if (enc == null || enc.equals("")) {
            return encode(src);
        } else {
            try {
                ret = URLEncoder.encode(src, enc);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * @description 转化encode字符串
     * @param src
     * @return
     */
    public static String encode(String src) {
        if (src == null) {
            return null;
        }

        // Null input returns null; otherwise the text is form-encoded, e.g. "a b&c" becomes
        // "a+b%26c".
        String ret = null;
        try {
            ret = URLEncoder.encode(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 退出登陆 清除本地保存的登陆用户信息
     * 
     * @param cxt
     */
    public static void logoutOfProperty(Context cxt) {
        // Cached files and stored credentials are cleared first, then the in-memory user and push
        // service, and the login screen is started before finishAllActivityOutSpecial closes the
        // other activities.
        CacheManager.deleteCacheFile();

        SPUtils.remove(cxt, "username_password_carid");
        SPUtils.remove(cxt, "user_info");
        MyApplication.setUserinfo(null);
        // 停止推送服务
        JPushInterface.stopPush(cxt.getApplicationContext());
        Intent it = new Intent(cxt, LoginActivity.class);
        cxt.startActivity(it);
        AppManager.getAppManager().finishAllActivityOutSpecial();
    }

    /**
     * 网络是否可用
     * 
     * @param context
     * @return 0 不可用 1 wifi 2 wap 3 net
     */
    public static int isNetworkAvailable(Context context) {
        // Returns the code of the first connected Wi-Fi or mobile network in the array: 1 for
        // Wi-Fi, 2 for a mobile link whose extra info is "cmwap" or "cmwap:gsm" ignoring case, 3
        // for any other mobile link, and 0 when none is connected. Connected networks of other
        // types are skipped, and array order decides the result when several are up.
        int value = 0;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infoArr = cm.getAllNetworkInfo();
            if (infoArr != null) {
                for (int i = 0; i < infoArr.length; i++) {
                    if (infoArr[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo netWorkInfo = infoArr[i];
                        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            value = 1;
                            break;
                        } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            String net_info = netWorkInfo.getExtraInfo();
                            if ("cmwap".equalsIgnoreCase(net_info)
                                    || ("cmwap:gsm".equalsIgnoreCase(net_info))) {
                                value = 2;
                                break;
                            }
                            value = 3;
                            break;
                        }
                    }
                }
            }
        }

        return value;
    }

    /**
     * 拨打电话操作
     * 
     * @param cxt
     *            弹框要依赖的cxt
     * @param tel
     *            电话号码
     */
    public static void callTel(Context cxt, String tel) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Uri uri = Uri.parse("tel:" + tel);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        cxt.startActivity(intent);
    }

    /**
     * 获取packageinfo
     * 
     * @param context
     * @return
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);

            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        // On NameNotFoundException an empty PackageInfo is returned instead of null, so
        // getAppNewVersion then reads a versionCode of 0.
        if (pi == null) {
            pi = new PackageInfo();
        }

        return pi;
    }

    /**
     * 获取当前程序的版本号
     * 
     * @param context
     * @return
     */
    public static int getAppNewVersion(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi.versionCode;
    }

    /**
     * @description 转化decode字符串
     * @param src
     * @return
     */
    public static String decode(String src) {
        if (src == null) {
            return null;
        }
        String ret = null;

        try {
            // Inverse of encode: "a+b%26c" decodes back to "a b&c", and null stays null.
            ret = URLDecoder.decode(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取应用缓存目录，SD卡挂载时使用外部缓存目录
     * 
     * @return
     */
    public static String getAppRootDir() {
        String cachePath;
        // Uses the external cache when storage is mounted, otherwise the internal cache, and
        // creates the directory if absent; getAppTempDir builds on this path.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            cachePath = MyApplication.context.getExternalCacheDir().getPath();
        } else {
            cachePath = MyApplication.context.getCacheDir().getPath();
        }
        File temp = new File(cachePath);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return temp.getAbsolutePath();
    }

    /**
     * 获取缓存目录下的temp目录
     * 
     * @return
     */
    public static String getAppTempDir() {
        // Always resolves to the temp subdirectory of the cache root, created on demand, so
        // deleteAppTempFile clears only that subtree.
        File file = new File(getAppRootDir() + File.separator + "temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 清除目录下的所有文件
     * 
     * @param path
     *            目录
     */
    public static void clearFileWithPath(String path) {
        // Deletes files recursively but leaves every directory, including emptied subdirectories,
        // in place; a missing or empty path returns at once because listFiles gives null or an
        // empty array.
        File file = new File(path);
        File[] files = file.listFiles();
        if ((files == null) || (files.length == 0)) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearFileWithPath(f.getAbsolutePath());
            } else {
                f.delete();
            }
        }

    }

    /**
     * 删除缓冲目录下的所有文件
     */
    public static void deleteAppTempFile() {
        clearFileWithPath(getAppTempDir());
    }

    /**
     * One static timestamp for the whole process, so clicks in different screens share the same
     * interval.
     */
    private static long lastClickTime;

    /**
     * 判断点击间隔，距上次调用超过1秒时返回true
     */
    public static boolean isFastDoubleClick() {
        // Returns true only when more than 1000 ms passed since the previous call, and the
        // timestamp updates on every call: calls at 0, 500 and 1700 ms give false for the second
        // and true for the third (1200 ms gap). The first call compares against 0 and so returns
        // true.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (0 < timeD && timeD > 1000) {
            return true;
        }
        return false;
    }

    /**
     * 递归求取目录大小
     * 
     * @param dir
     * @return
     */
    public static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        // Sums file lengths recursively; for each subdirectory its own length value is added as
        // well as the size of its contents.
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }

    public static String formatFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("0.0");// 格式化小数
        String fileSizeString = "";
        // Sizes under 1073741824 bytes are shown in MB with one decimal, larger ones in G: 5242880
        // bytes gives "5.0MB", 1610612736 gives "1.5G", and 40960 bytes shows as "0.0MB".
        if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * @description 得到图片缓存加文件缓存
     * @return
     */
    public static String getCacheSize() {

        // The total is the image loader's disk cache directory plus CacheManager's own count,
        // formatted by formatFileSize; clearCache empties the same two stores.
        File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
        long cacheSize = 0;
        if (null != cacheDir) {
            cacheSize = getDirSize(cacheDir);
        }
        cacheSize += CacheManager.getCacheSize();
        System.out.println("cachesize:" + CacheManager.getCacheSize() + "  d"
                + getDirSize(cacheDir));
        return formatFileSize(cacheSize);
    }

    /**
     * @description 清除缓存
     */
    public static void clearCache() {
        ImageLoader.getInstance().clearDiskCache();
        CacheManager.deleteCacheFile();
    }
}
