/*
 * Checks that the application's default uncaught-exception handler is a CrashHandler that writes
 * the exception to crash.txt under FileUtil.APP_LOG_PATH and then tries to exit. A SecurityManager
 * that allows everything except exit turns that exit into a SecurityException, so the test
 * survives and can read the log afterwards.
 */
package com.gardevik.tms.app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gardevik.tms.utils.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    @SuppressWarnings("removal")
    public void theApplicationsHandlerWritesTheCrashLog() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        SecurityManager previous = System.getSecurityManager();
        // Installed only around the handler call and restored in finally, so later tests run
        // without it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("扫码失败"));
            // Reached only if the handler returns without trying to exit.
            fail("the handler ends the process");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        // The log must hold both the message and the stack trace, which names this test class.
        String log = new String(Files.readAllBytes(new File(FileUtil.APP_LOG_PATH + "/crash.txt").toPath()), "UTF-8");
        assertTrue(log, log.contains("扫码失败"));
        assertTrue(log, log.contains("CrashHandlerTest"));
    }
}
