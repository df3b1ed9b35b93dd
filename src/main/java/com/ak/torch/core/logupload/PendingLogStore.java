/*
 * A process-wide queue of pending log entries, kept in memory and mirrored to one file with one
 * entry per line. Every instance method that touches the queue is synchronized. Reads and writes
 * first load the file lazily, add trims the oldest entries past 500, and each change rewrites the
 * whole file and reports the new size to the callback.
 */
package com.ak.torch.core.logupload;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;
import com.ak.torch.base.config.PathConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 待补传日志队列（每行一条，落盘于 logcache 目录）
 */
public final class PendingLogStore {
    private static final int MAX_SIZE = 500;
    private static final PendingLogStore instance = new PendingLogStore();
    private final LinkedList<String> entries = new LinkedList<>();
    private boolean loaded;
    private Callback callback;

    public static PendingLogStore getInstance() {
        return instance;
    }

    public final synchronized void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final synchronized void load() {
        // Cleared first so that load replaces the queue instead of appending. A failed read leaves
        // the queue empty but still marks it loaded, so the next save writes over the file.
        entries.clear();
        try {
            for (String line : FileUtil.readString(getFile()).split("\n")) {
                // Blank lines are skipped, so an empty file gives an empty queue.
                if (!TextUtils.isEmpty(line)) {
                    entries.add(line);
                }
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
        loaded = true;
        notifyChanged();
    }

    public final synchronized List<String> getAll() {
        ensureLoaded();
        // Returns a copy, so callers cannot change the queue or be affected by later changes.
        return new ArrayList<>(entries);
    }

    public final synchronized void add(String entry) {
        ensureLoaded();
        entries.add(entry);
        // For example, adding to 500 entries gives 501, and the oldest one is dropped.
        while (entries.size() > MAX_SIZE) {
            entries.removeFirst();
        }
        save();
    }

    public final synchronized void remove(String entry) {
        ensureLoaded();
        // Removes only the first equal entry, so duplicates stay; nothing is saved when no entry
        // matches.
        if (entries.remove(entry)) {
            save();
        }
    }

    private void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    private void save() {
        try {
            // An entry containing a newline is split into several entries on the next load.
            FileUtil.writeString(getFile(), TextUtils.join("\n", entries));
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
        notifyChanged();
    }

    private void notifyChanged() {
        if (callback != null) {
            callback.onChanged(entries.size());
        }
    }

    private static File getFile() {
        return new File(PathConfig.getLogCacheDir(), "pending_logs");
    }

    public interface Callback {
        void onChanged(int size);
    }
}
