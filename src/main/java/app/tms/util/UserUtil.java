/*
 * Reads the cached user object, stores and restores login credentials, detects the network type
 * and URL-encodes text. Credentials are URL-encoded into a JSON object that is saved as one
 * preference string. getSavedLoginUser decodes the same three keys back into a LoginUser, so the
 * two methods must keep their key names in step.
 */
package app.tms.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.LoginUser;
import com.gardevik.tms.bean.User;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtil {

    public static User getUserInfo(Context context) {
        return (User) PreferenceUtil.readObject(context, "user_info");
    }

    public static void saveLoginUser(String username, String pwd, String carId) {
        JSONObject jsonObject = new JSONObject();
        // Each value is URL-encoded before it is put, so the saved JSON carries only encoded text;
        // a null argument gives a null value from urlEncode.
        JsonUtils.putJsonSafely(jsonObject, "username", urlEncode(username));
        JsonUtils.putJsonSafely(jsonObject, "password", urlEncode(pwd));
        JsonUtils.putJsonSafely(jsonObject, "carid", urlEncode(carId));
        SharedPrefsUtil.put(MyApplication.appContext, "username_password_carid", jsonObject.toString());
    }

    public static LoginUser getSavedLoginUser() {
        // A missing or empty entry returns null. So does JSON lacking any of the three keys,
        // because getString throws JSONException for an absent key.
        String jsonStr = (String) SharedPrefsUtil.get(MyApplication.appContext, "username_password_carid", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                LoginUser loginUser = new LoginUser();
                JSONObject jsonObject = new JSONObject(jsonStr);
                loginUser.userName = urlDecode(jsonObject.getString("username"));
                loginUser.password = urlDecode(jsonObject.getString("password"));
                loginUser.carNumber = urlDecode(jsonObject.getString("carid"));
                return loginUser;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 返回未知错误
     */
    public static final int NETWORKTYPE_INVALID = 0;
    /**
     * 返回wifi
     */
    public static final int NETWORKTYPE_WIFI = 1;
    /**
     * 返回wap
     */
    public static final int NETWORKTYPE_WAP = 2;
    /**
     * 返回net
     */
    public static final int NETWORKTYPE_NET = 3;

    /**
     * 检测网络类型
     *
     * @param context context
     * @return 网络类型
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return NETWORKTYPE_INVALID;
        }

        // Walks every network and returns on the first connected one that is Wi-Fi or mobile, so
        // the result depends on the order of the array. Connected networks of other types are
        // skipped.
        NetworkInfo[] infos = cm.getAllNetworkInfo();
        if (infos == null) {
            return NETWORKTYPE_INVALID;
        }
        for (int i = 0; i < infos.length; i++) {
            // 判断当前网络状态是否为连接状态
            if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                if (infos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    // wifi的类型,
                    return NETWORKTYPE_WIFI;
                } else if (infos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 移动网络：接入点为cmwap走wap，否则net
                    String type = infos[i].getExtraInfo();
                    // A mobile connection whose extra info is "cmwap" or "cmwap:gsm", in any case,
                    // counts as WAP; a null or any other access point name counts as NET.
                    if ("cmwap".equalsIgnoreCase(type) || "cmwap:gsm".equalsIgnoreCase(type)) {
                        return NETWORKTYPE_WAP;
                    } else {
                        return NETWORKTYPE_NET;
                    }
                }
            }
        }
        return NETWORKTYPE_INVALID;
    }

    public static String urlEncode(String text) {
        if (text == null) {
            return null;
        }
        String result = null;
        try {
            // An encoding error only logs and returns null. UTF-8 is always supported, so in
            // practice the encoded text comes back, for example "a b" becomes "a+b".
            result = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String urlDecode(String text) {
        if (text == null) {
            return null;
        }
        String result = null;
        try {
            result = URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
