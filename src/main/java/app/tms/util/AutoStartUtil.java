/*
 * Asks the user for auto-start permission and opens a vendor's auto-start settings screen. Each
 * dialog button records a choice under the "ischeck" key of the private "checkvalue" preferences,
 * and the jump button then calls jumpToAutoStart. That method looks up launch targets for the
 * device manufacturer in a static map and tries them in order. It falls back first to the app
 * details settings screen and then to the general settings screen.
 */
package app.tms.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import app.ui.toast.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoStartUtil {
    /**
     * Maps a manufacturer name to its candidate targets; each target is either a flattened
     * component name containing "/" or a bare package name.
     */
    private static final HashMap<String, List<String>> manufacturerIntents = new ManufacturerIntentMap();

    public static AlertDialog createPermissionDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle("自启动权限申请")
                .setMessage(
                        "------------\n" +
                                "\r·系统为了省电可能会杀死APP，为了保证APP后台的正常运行，记录完整的配送轨迹，APP需要申请自启动权限。\n" +
                                "------------\n" +
                                "\r·如果您的手机是原生安卓系统请忽略此提示。\n" +
                                "------------\n" +
                                "\r·如果您的手机是国产大众品牌可以尝试点击下方的跳转按钮跳转到自启动设置页面，然后将物流宝APP加入自启动名单(允许自启动)！\n" +
                                "------------\n" +
                                "\r·如果跳转失败,请您务必自行设置应用的自启动权限。\n")
                .setPositiveButton("跳转", (dialog, which) -> {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("checkvalue",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // The jump and never-remind buttons both store "1" and cancel stores "0", so
                    // the stored value does not tell the first two apart.
                    edit.putString("ischeck", "1");
                    edit.apply();
                    jumpToAutoStart(context);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("checkvalue",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("ischeck", "0");
                    edit.apply();
                    dialog.dismiss();
                })
                .setNeutralButton("不再提示", (dialog, which) -> {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("checkvalue",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("ischeck", "1");
                    edit.apply();
                    dialog.dismiss();
                })
                .create();
    }

    public static void jumpToAutoStart(Context context) {
        Log.e("Util", "******************当前手机型号为：" + android.os.Build.MANUFACTURER);
        boolean opened = false;
        Set<Map.Entry<String, List<String>>> entrySet = manufacturerIntents.entrySet();
        Iterator<Map.Entry<String, List<String>>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> manufacturer = iterator.next();
            String key = manufacturer.getKey();
            List<String> value = manufacturer.getValue();
            // The comparison ignores case, so a key "ABC" matches a MANUFACTURER of "abc".
            if (Build.MANUFACTURER.equalsIgnoreCase(key)) {
                for (String target : value) {
                    try {
                        Intent intent;
                        // A target with a slash, such as "pkg/.Cls", is unflattened into an
                        // explicit component with a new-task flag. Any other target is treated as
                        // a package and opened through its launch intent.
                        if (target.contains("/")) {
                            intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ComponentName componentName = ComponentName.unflattenFromString(target);
                            intent.setComponent(componentName);
                        } else {
                            intent = context.getPackageManager().getLaunchIntentForPackage(target);

                        }
                        // An exception from starting the activity, such as one for a component
                        // that does not exist, is caught and the loop moves on to the next target.
                        // The first success ends the inner loop.
                        context.startActivity(intent);
                        opened = true;
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        // Reached when no manufacturer key matched or every target failed; the app details screen
        // for this package is tried first.
        if (!opened) {
            ToastUtil.showShortToast("兼容方案,跳转到设置详情");
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // If the details screen cannot be opened, the general settings screen is opened
                // instead; an exception from this last call propagates to the caller.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            }
        }
    }
}
