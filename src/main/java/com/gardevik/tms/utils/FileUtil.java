/*
 * Builds the log directory path once, from external storage, when the class loads.
 */
package com.gardevik.tms.utils;

import android.os.Environment;

public class FileUtil {

    /** Directory of the app's log files (crash.txt). */
    public static final String APP_LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/TMSLOG";
}
