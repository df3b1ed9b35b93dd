/*
 * A background task that lists the cache base directory and deletes each entry whose name differs
 * from the current date stamp. It empties each directory of its files first, because File.delete
 * does not remove a non-empty directory.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.concurrent.task.PriorityTask;

import java.io.File;

/**
 * 删除非当天的激励视频缓存目录
 */
final class CleanupTask extends PriorityTask {
    private RewardVideoCache owner;

    CleanupTask(RewardVideoCache owner, String taskName) {
        super(taskName, 1);
        this.owner = owner;
    }

    @Override
    public final Object call() {
        File[] dirs = new File(owner.cachePath.getBaseDir()).listFiles();
        // listFiles returns null when the base path is missing or is not a directory, so there is
        // nothing to clean.
        if (dirs == null) {
            return null;
        }
        for (File dir : dirs) {
            if (dir.getName().equals(owner.cachePath.getDateStamp())) {
                continue;
            }
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            dir.delete();
        }
        return null;
    }
}
