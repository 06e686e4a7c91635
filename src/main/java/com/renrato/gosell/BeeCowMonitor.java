/*
 * Installs a process-wide handler for uncaught exceptions that logs the thread's name and the
 * throwable, then passes the crash on.
 */
package com.renrato.gosell;

import android.app.Application;

import com.renrato.gosell.utils.LogUtils;

/**
 * Logs a crash before the default handler ends the process.
 */
public class BeeCowMonitor {

    public static void setup(Application application) {
        // Read before it is replaced, so the crash still reaches the earlier handler.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            LogUtils.e("Crash in " + thread.getName() + ": " + throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
