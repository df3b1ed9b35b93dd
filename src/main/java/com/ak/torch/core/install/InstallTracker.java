/*
 * Eager singleton reached through getInstance; its flush method has an empty body and performs no
 * work.
 */
package com.ak.torch.core.install;

/**
 * 激活记录持久化（CrashUtil 每次标记时已落盘）
 */
public final class InstallTracker {
    private static final InstallTracker instance = new InstallTracker();

    public static InstallTracker getInstance() {
        return instance;
    }

    public final void flush() {
    }
}
