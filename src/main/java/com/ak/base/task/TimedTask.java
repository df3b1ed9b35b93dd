/*
 * Runs a subclass's execute at most once per minimum interval, tracked by a timestamp file at
 * getWorkDir() plus the task name, so the limit holds across separate runs. run checks and
 * rewrites that stamp before calling execute, and reschedule deletes it so the next run is not
 * throttled. activate only sets the active flag and calls the overridable register hook; period
 * and initial delay are just stored.
 */
package com.ak.base.task;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;

import java.io.File;

public abstract class TimedTask extends TaskHandle {

    private final long minInterval;
    private long period = 0;
    private long initialDelay = 0;
    private volatile boolean active = false;

    protected TimedTask(String name, long minIntervalMs) {
        super(name, 0);
        this.minInterval = minIntervalMs;
    }

    protected abstract void execute();

    protected abstract String getWorkDir();

    public final void setPeriod(long ms) {
        period = ms;
    }

    public final void setInterval(long ms) {
        setPeriod(ms);
    }

    public final void setInitialDelay(long ms) {
        initialDelay = ms;
    }

    /**
     * Takes seconds but stores milliseconds, e.g. 5 becomes 5000.
     */
    public final void setDelay(long seconds) {
        setInitialDelay(seconds * 1000L);
    }

    public final void activate() {
        active = true;
        register();
    }

    public final void schedule() {
        activate();
    }

    protected void register() {
    }

    public final void reschedule() {
        new File(getWorkDir() + getName()).delete();
    }

    public final long getPeriod() {
        return period;
    }

    public final long getInitialDelay() {
        return initialDelay;
    }

    public final boolean isActive() {
        return active;
    }

    @Override
    public final void run() {
        try {
            // The path is a plain concatenation, so the work dir needs its own trailing separator.
            File stamp = new File(getWorkDir() + getName());
            String last = FileUtil.readString(stamp).trim();
            long now = System.currentTimeMillis();
            // E.g. minInterval 60000, stamp 1000, now 50000: 49000 < 60000, so the run is skipped;
            // an empty stamp always runs.
            if (!TextUtils.isEmpty(last) && now - Long.parseLong(last) < minInterval) {
                return;
            }
            // The stamp is written before execute, so a run that throws still counts toward the
            // interval; any failure, including an unparsable stamp, is only logged.
            FileUtil.writeString(stamp, String.valueOf(now));
            execute();
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }
}
