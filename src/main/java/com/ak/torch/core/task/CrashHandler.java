/*
 * Hooks into the process-wide default uncaught exception handler. install wraps whatever handler
 * exists at that moment, and the installed flag makes this happen at most once per process. For a
 * crash whose stack trace mentions com.ak.torch, it writes the trace to a file named by the
 * current millisecond time in the crash log directory and sends an error report. Any failure while
 * doing so is swallowed. The exception then goes to the previous handler, when there is one, so
 * the host's crash handling still runs.
 */
package com.ak.torch.core.task;

import android.util.Log;

import com.ak.base.storage.FileUtil;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.core.report.ErrorReporter;

import java.io.File;

/**
 * 捕获SDK引起的崩溃：落盘并上报，再交给原处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static volatile boolean installed;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void install() {
        if (!installed) {
            installed = true;
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        try {
            String stack = Log.getStackTraceString(e);
            if (stack.contains("com.ak.torch")) {
                FileUtil.writeString(new File(PathConfig.getCrashLogDir(), System.currentTimeMillis() + ".log"), stack);
                new ErrorReporter(10020000, stack).send();
            }
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
