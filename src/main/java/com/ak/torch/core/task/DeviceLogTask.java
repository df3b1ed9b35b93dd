/*
 * Provides a start method that performs no work.
 */
package com.ak.torch.core.task;

/**
 * 设备基本信息（无上报地址，信息随各请求上报）
 */
public final class DeviceLogTask {
    public static void start() {
    }
}
