/*
 * Static logging front end over android.util.Log. Each public entry checks its switch, builds a
 * prefix from a flag, the tag, the pid and the thread, and passes the message through printChunked
 * to printLog. A throwable whose message is the marker IlogThrowable stands for no real exception,
 * so printLog logs it without a stack trace. The enabled switch gates the info, warn and error
 * calls, and debugEnabled gates the dev calls, while logThrowable and logTrace ignore both. The
 * default tag can be replaced once by a LogListener that supplies an SDK tag.
 */
package com.ak.base.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

public final class Logger2 {

    /**
     * Public and mutable, so it can also be changed directly without going through setEnabled.
     */
    public static boolean enabled = true; //日志开关
    private static boolean debugEnabled = false; //开关
    private static String tag = "AKLIB"; //默认以libs命名
    private static LogListener listener;

    //设置配置信息
    public static void setEnabled(boolean logEnabled, boolean devLogEnabled) {
        enabled = logEnabled;
        debugEnabled = devLogEnabled;
    }

    public static void setListener(final LogListener provider) {
        listener = provider;
    }

    //打印消息
    public static void logInfo(String msg) {
        if (enabled) {
            // The marker throwable satisfies printChunked's non-null parameter while telling
            // printLog to leave out the stack trace.
            Throwable throwable = new Throwable("IlogThrowable");
            String prefix = buildPrefix("M");
            printChunked(LogLevel.LEVEL_INFO, prefix, msg, throwable);
        }
    }

    //打印异常
    public static void logError(@NonNull final Throwable e) {
        if (enabled) {
            // The stack trace goes to standard error as well as to Log.d, where the throwable is
            // attached.
            e.printStackTrace();
            String prefix = buildPrefix("O");
            printChunked(LogLevel.LEVEL_DEBUG, prefix, null, e);
        }
    }

    public static void logWarn(String msg) {
        if (enabled) {
            Throwable throwable = new Throwable("IlogThrowable");
            String prefix = buildPrefix("O");
            // Warnings are written at debug level under flag O, the same as logError.
            printChunked(LogLevel.LEVEL_DEBUG, prefix, msg, throwable);
        }
    }

    public static void logDev(String msg) {
        if (debugEnabled) {
            Throwable throwable = new Throwable("IlogThrowable");
            String prefix = buildPrefix("DEV");
            printChunked(LogLevel.LEVEL_DEBUG, prefix, msg, throwable);
        }
    }

    public static void logDevError(@NonNull final Throwable e) {
        if (debugEnabled) {
            e.printStackTrace();
            String prefix = buildPrefix("DEV");
            printChunked(LogLevel.LEVEL_DEBUG, prefix, null, e);
        }
    }

    public static void logThrowable(@Nullable Throwable throwable) {
        String stackTraceLog = buildStackTrace();
        // The throwable may be null here, in which case logInternal substitutes a marker and uses
        // the DEV flag.
        logInternal(stackTraceLog, throwable);
    }

    public static void logTrace(@NonNull String stackTraceLog) {
        Throwable throwable = new Throwable("IlogThrowable");
        logInternal(stackTraceLog, throwable);
    }

    //统一入口
    private static void logInternal(@NonNull String stackTraceLog, @Nullable Throwable throwable) {
        if (throwable != null) {
            String prefix = buildPrefix("M");
            printChunked(LogLevel.LEVEL_ERROR, prefix, stackTraceLog, throwable);
            // Real exceptions are also printed to standard error. The marker is skipped because
            // its trace only points at this class.
            if (!"IlogThrowable".equals(throwable.getMessage())) {
                throwable.printStackTrace();
            }
        } else {
            Throwable throwable2 = new Throwable("IlogThrowable");
            String prefix = buildPrefix("DEV");
            printChunked(LogLevel.LEVEL_ERROR, prefix, stackTraceLog, throwable2);
        }
    }

    /**
     * Levels that printLog maps to Log.e, Log.d and Log.i. Any other value logs nothing and
     * returns -1.
     */
    static final class LogLevel {
        public static final int LEVEL_ERROR = 1;
        public static final int LEVEL_DEBUG = 2;
        public static final int LEVEL_INFO = 3;

        protected LogLevel() {
        }
    }

    private static String buildPrefix(String flag) {
        StringBuilder stringBuilder = new StringBuilder();
        // The listener is consulted only while the tag is still the default. Once it returns a
        // non-empty SDK tag, that tag replaces the default and later calls skip the listener.
        boolean isDefaultTag = tag.equals("AKLIB");

        if (isDefaultTag) {
            if (listener != null) {
                String prefix = listener.getSdkTag();
                if (!TextUtils.isEmpty(prefix)) {
                    tag = prefix;
                }
            }
        }

        // Example: flag M, tag AKLIB, pid 1234 and thread main with id 1 give
        // M_AKLIB_[1234]_[main:1].
        stringBuilder.append(flag).append("_").append(tag).append("_[")
                .append(android.os.Process.myPid()).append("]_[")
                .append(Thread.currentThread().getName()).append(":")
                .append(Thread.currentThread().getId()).append("]");

        return stringBuilder.toString();
    }

    private static void printChunked(int level, String field, String message, @NonNull Throwable throwable) {
        if (message == null) {
            message = "null";
        }

        // Length is counted in bytes of the platform default charset, not in characters, and 4000
        // bytes is the chunk limit.
        byte[] messageBytes = message.getBytes();
        int remaining = messageBytes.length;
        int offset = 0;

        if (remaining > 4000) {
            for (int chunkLength; offset < remaining; offset += chunkLength) {
                // Example: a 9000-byte ASCII message prints as chunks of 4000, 4000 and 1000
                // bytes. If the byte just past a chunk is a continuation byte, that chunk shrinks
                // so the character moves whole into the next one.
                chunkLength = Math.min(remaining - offset, 4000);
                // 不在多字节字符中间切开（UTF-8 的后续字节为 10xxxxxx）
                while (offset + chunkLength < remaining && (messageBytes[offset + chunkLength] & 0xC0) == 0x80) {
                    chunkLength--;
                }
                printLog(level, field, new String(messageBytes, offset, chunkLength), throwable);
            }
        } else {
            printLog(level, field, message, throwable);
        }
    }

    private static int printLog(int level, @Nullable String field, @NonNull String message, @NonNull Throwable throwable) {
        if (throwable == null) {
            return -1;
        } else {
            // Each chunk of a split message is logged with the same throwable, so a real stack
            // trace repeats per chunk.
            boolean noStackTrace = "IlogThrowable".equals(throwable.getMessage());

            if (level == LogLevel.LEVEL_INFO) {
                return noStackTrace ? Log.i(field, message) : Log.i(field, message, throwable);
            } else if (level == LogLevel.LEVEL_DEBUG) {
                return noStackTrace ? Log.d(field, message) : Log.d(field, message, throwable);
            } else {
                return level == LogLevel.LEVEL_ERROR ? (noStackTrace ? Log.e(field, message) : Log.e(field, message, throwable)) : -1;
            }
        }
    }

    private static String buildStackTrace() {
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            if (elements != null && elements.length != 0) {
                // At most 10 frames are read, but each frame of the stack-walking calls themselves
                // raises the limit by one, so those frames do not use up the budget.
                int max = Math.min(10, elements.length);
                StringBuilder builder = new StringBuilder();
                builder.append("StackTraceLog:\n");

                for (int i = 0; i < max && i < elements.length; ++i) {
                    StackTraceElement element = elements[i];
                    String method = element.getMethodName();
                    String className = element.getClassName();
                    int line = element.getLineNumber();
                    if ("getThreadStackTrace".equals(method)
                            || "getStackTrace".equals(method)
                            || "buildStackTrace".equals(method)) {
                        ++max;
                    } else {
                        if (className.startsWith("android.app") || className.startsWith("android.os")) {
                            // Stops at the first android.app or android.os frame, so only the
                            // calls above the framework are listed.
                            break;
                        }
                        builder.append(className).append(".").append(method).append("(SourceFile:").append(line).append(")\n");
                    }
                }

                return builder.toString();
            } else {
                return "null";
            }
        } catch (Exception e) {
            // Any failure while walking the stack yields the literal text error instead of
            // throwing.
            return "error";
        }
    }
}
