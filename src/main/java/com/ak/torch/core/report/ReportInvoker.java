/*
 * Accepts any arguments and returns null without acting on them.
 */
package com.ak.torch.core.report;

/**
 * 加载器上报入口（无子命令）
 */
public final class ReportInvoker {
    public static Object invoke(Object... args) {
        return null;
    }
}
