package com.ak.torch.core.stats;

/**
 * 广告播放统计（播放事件已由 TrackingEvent 81-85 上报）
 */
public final class StatsTask {
    public static void start() {
    }
}
