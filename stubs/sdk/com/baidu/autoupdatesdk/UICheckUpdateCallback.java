// Stand-in for the Baidu auto-update SDK: the callback of an update check (the stand-in never finds an update).
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onNoUpdateFound();

    void onCheckComplete();
}
