/*
 * A HashMap from maker name keys to lists of settings targets, filled once in the constructor. A
 * target with a "/" names a package and an activity; a target without one is a bare package. Each
 * list runs from the most specific screen to the package alone as the last resort.
 */
package app.tms.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Build.MANUFACTURER (compared ignoring case) to the auto-start settings screens of that maker,
 * tried in order: "package/activity" components, or a bare package name whose launch intent is
 * used.
 */
public class ManufacturerIntentMap extends HashMap<String, List<String>> {

    /**
     * HashMap keys are case-sensitive, so a lookup that ignores case has to walk the keys rather
     * than call get.
     */
    public ManufacturerIntentMap() {
        // Arrays.asList lists are fixed-size, so entries cannot be added to or removed from a
        // maker's list later.
        put("Xiaomi", Arrays.asList(
                "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity",
                "com.miui.securitycenter"));
        // The class after the "/" may be a full name or begin with ".", in which case it is
        // relative to the package before the slash.
        put("HUAWEI", Arrays.asList(
                "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity",
                "com.huawei.systemmanager/.optimize.process.ProtectActivity",
                "com.huawei.systemmanager"));
        // Shares its first screen and package with the previous key but has no second fallback
        // screen.
        put("HONOR", Arrays.asList(
                "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity",
                "com.huawei.systemmanager"));
        put("OPPO", Arrays.asList(
                "com.coloros.safecenter/.startupapp.StartupAppListActivity",
                "com.coloros.safecenter/.permission.startup.StartupAppListActivity",
                "com.oppo.safe/.permission.startup.StartupAppListActivity",
                "com.coloros.safecenter"));
        put("vivo", Arrays.asList(
                "com.vivo.permissionmanager/.activity.BgStartUpManagerActivity",
                "com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity",
                "com.iqoo.secure"));
        put("Meizu", Arrays.asList(
                "com.meizu.safe/.permission.SmartBGActivity",
                "com.meizu.safe"));
        put("samsung", Arrays.asList(
                "com.samsung.android.sm_cn/com.samsung.android.sm.ui.ram.AutoRunActivity",
                "com.samsung.android.sm_cn"));
        // The only key with no bare-package fallback, so when its single screen fails nothing else
        // is left to try.
        put("Letv", Arrays.asList(
                "com.letv.android.letvsafe/.AutobootManageActivity"));
    }
}
