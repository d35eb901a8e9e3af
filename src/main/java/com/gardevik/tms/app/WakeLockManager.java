/*
 * Shared holder of a single partial wake lock, created on first acquire from the application
 * context. Both methods are synchronized, so calls from different threads see the same lock.
 */
package com.gardevik.tms.app;

import android.content.Context;
import android.os.PowerManager;

/** One partial wake lock that keeps the CPU on for the location service. */
public class WakeLockManager {

    private static final WakeLockManager instance = new WakeLockManager();
    private PowerManager.WakeLock wakeLock;

    public static WakeLockManager getInstance() {
        return instance;
    }

    public synchronized void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tms:location");
            // Not reference-counted: any number of acquires is undone by one release.
            wakeLock.setReferenceCounted(false);
        }
        if (!wakeLock.isHeld()) {
            // Acquired without a timeout, so the CPU stays on until releaseWakeLock.
            wakeLock.acquire();
        }
    }

    public synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
