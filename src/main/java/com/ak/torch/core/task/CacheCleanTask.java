/*
 * Runs one background pass per process: start queues the task only on its first call. run loads
 * the cache files, then deletes plain files older than seven days from the ad resource, reward and
 * precache directories.
 */
package com.ak.torch.core.task;

import com.ak.base.task.TaskExecutor;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.core.cache.CacheManager;

import java.io.File;

/**
 * 启动时加载预缓存并清除7天前的缓存文件
 */
public final class CacheCleanTask implements Runnable {
    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms. The trailing L makes the final multiplication long.
     */
    private static final long EXPIRE = 7 * 24 * 3600 * 1000L;
    private static volatile boolean started;

    public static synchronized void start() {
        if (!started) {
            started = true;
            TaskExecutor.getInstance().execute(new CacheCleanTask());
        }
    }

    @Override
    public final void run() {
        CacheManager.getInstance().loadCacheFiles();
        long now = System.currentTimeMillis();
        for (String dir : new String[]{PathConfig.getAdResDir(), PathConfig.getRewardDir(), PathConfig.getPrecacheDir()}) {
            File[] files = new File(dir).listFiles();
            // A missing or unreadable directory lists as null and is skipped. Subdirectories are
            // never deleted.
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && now - file.lastModified() > EXPIRE) {
                    file.delete();
                }
            }
        }
    }
}
