/*
 * Runs background and main-thread work through one shared instance. Pool jobs go to four threads
 * whose queue orders them by priority, and main-thread jobs go through a Handler on the main
 * Looper. TimedTasks with a delay or period go to a single timer thread, whose tick hands each run
 * to the pool and reschedules itself. Every job is wrapped in Guarded, which logs throwables
 * instead of letting them escape and skips TaskHandles already cancelled. futures keeps the
 * pending timer entry per handle so that cancel can stop it.
 */
package com.ak.base.task;

import android.os.Handler;
import android.os.Looper;

import com.ak.base.log.Logger2;
import com.ak.concurrent.task.PriorityTask;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    private final ThreadPoolExecutor pool;
    private final ScheduledExecutorService scheduler;
    /**
     * Built on the main Looper, so posted jobs run on the main thread whichever thread calls post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest scheduled timer future per handle; it is replaced on each reschedule and
     * removed when a timed task ends or is cancelled.
     */
    private final Map<TaskHandle, Future<?>> futures = new ConcurrentHashMap<>();

    private TaskExecutor() {
        // Core and maximum size are both 4 with an unbounded queue, so the pool never grows past
        // four threads and extra jobs wait queued. Core threads that sit idle for 30 s exit.
        pool = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(11, new Comparator<Runnable>() {
                    @Override
                    public int compare(Runnable a, Runnable b) {
                        // The arguments are swapped so higher priority comes first: priority 5
                        // runs before 1. Equal priorities have no guaranteed order.
                        return Integer.compare(priorityOf(b), priorityOf(a));
                    }
                }), new DaemonFactory("ak-task"));
        pool.allowCoreThreadTimeOut(true);
        scheduler = new ScheduledThreadPoolExecutor(1, new DaemonFactory("ak-timer"));
    }

    public void execute(Runnable r) {
        // A TimedTask with no delay and no period runs at once like any other job.
        if (r instanceof TimedTask && (((TimedTask) r).getInitialDelay() > 0 || ((TimedTask) r).getPeriod() > 0)) {
            schedule((TimedTask) r);
            return;
        }
        // Priority comes from a TaskHandle; other runnables get 0.
        pool.execute(new Guarded(r, null, r instanceof TaskHandle ? ((TaskHandle) r).getPriority() : 0));
    }

    public void execute(Callable<?> c) {
        pool.execute(new Guarded(null, c, c instanceof PriorityTask ? ((PriorityTask) c).getPriority() : 0));
    }

    public void post(Runnable r) {
        // Main-thread jobs ignore priority and run in posting order.
        mainHandler.post(new Guarded(r, null, 0));
    }

    public void post(Callable<?> c) {
        mainHandler.post(new Guarded(null, c, 0));
    }

    public void schedule(final TaskHandle t) {
        if (!(t instanceof TimedTask)) {
            // A handle that is not timed runs once on the pool.
            pool.execute(new Guarded(t, null, t.getPriority()));
            return;
        }
        final TimedTask timed = (TimedTask) t;
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Checked on the timer thread before each run, so a cancelled handle stops
                // rescheduling.
                if (t.isCancelled()) {
                    return;
                }
                // The run goes to the pool, so a slow task does not hold up the timer thread.
                pool.execute(new Guarded(t, null, t.getPriority()));
                if (timed.getPeriod() > 0 && timed.isActive()) {
                    // Each tick schedules the next one-shot while the task stays active. E.g.
                    // delay 1000 and period 5000 give ticks near 1000, 6000 and 11000 ms, however
                    // long each run takes.
                    futures.put(t, scheduler.schedule(this, timed.getPeriod(), TimeUnit.MILLISECONDS));
                } else {
                    futures.remove(t);
                }
            }
        };
        futures.put(t, scheduler.schedule(tick, timed.getInitialDelay(), TimeUnit.MILLISECONDS));
    }

    public void cancel(TaskHandle t) {
        // The handle is marked cancelled first, so ticks and pool jobs that have not yet started
        // also skip the work.
        t.cancel();
        Future<?> future = futures.remove(t);
        if (future != null) {
            // Passing false lets a tick that is already running finish instead of being
            // interrupted.
            future.cancel(false);
        }
    }

    private static int priorityOf(Runnable r) {
        return r instanceof Guarded ? ((Guarded) r).priority : 0;
    }

    /**
     * Callers in this class set exactly one of runnable and callable; a callable's result is
     * discarded.
     */
    private static final class Guarded implements Runnable {
        private final Runnable runnable;
        private final Callable<?> callable;
        final int priority;

        Guarded(Runnable runnable, Callable<?> callable, int priority) {
            this.runnable = runnable;
            this.callable = callable;
            this.priority = priority;
        }

        @Override
        public void run() {
            try {
                // A cancelled handle is skipped even after it has been queued.
                if (runnable instanceof TaskHandle && ((TaskHandle) runnable).isCancelled()) {
                    return;
                }
                if (runnable != null) {
                    runnable.run();
                } else {
                    callable.call();
                }
            } catch (Throwable e) {
                // Errors are logged, so a failing job does not end the worker thread.
                Logger2.logDevError(e);
            }
        }
    }

    /**
     * All threads get the same name and are daemons, so they do not keep the process alive on
     * their own.
     */
    public static final class DaemonFactory implements ThreadFactory {
        private final String name;

        public DaemonFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        }
    }
}
