/*
 * Minimal promise: callAsync runs a Callable through TaskExecutor.execute and completes an
 * AsyncTask with its value, and then/continueWith chain further tasks whose result comes from a
 * Continuation given the finished task. Failures are logged and complete the task with a null
 * result, so a chain proceeds rather than stopping. Continuations registered before completion are
 * queued under the task's lock and run by the completing thread; those added afterwards run at
 * once on the caller's thread or through the given Executor.
 */
package com.ak.concurrent.task;

import com.ak.base.log.Logger2;
import com.ak.base.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class AsyncTask<TResult> {

    /**
     * Executor that hands work to TaskExecutor.post rather than execute, for passing to then.
     */
    public static final Executor executor = new Executor() {
        @Override
        public void execute(Runnable r) {
            TaskExecutor.getInstance().post(r);
        }
    };

    private boolean completed = false;
    private TResult result;
    private final List<Runnable> continuations = new ArrayList<>();

    public static <T> AsyncTask<T> callAsync(final Callable<T> callable) {
        final AsyncTask<T> task = new AsyncTask<>();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                task.complete(callable);
            }
        });
        return task;
    }

    public static <T> AsyncTask<T> run(Callable<T> callable) {
        return callAsync(callable);
    }

    public static void runAsync(Runnable r) {
        TaskExecutor.getInstance().execute(r);
    }

    public static void execute(Runnable r) {
        TaskExecutor.getInstance().execute(r);
    }

    public static void execute(Callable<?> c) {
        TaskExecutor.getInstance().execute(c);
    }

    public static void runOnUiThread(Callable<?> c) {
        TaskExecutor.getInstance().post(c);
    }

    public static void submit(Callable<?> c) {
        TaskExecutor.getInstance().post(c);
    }

    public <R> AsyncTask<R> continueWith(Continuation<TResult, R> c) {
        return then(c, null);
    }

    public <R> AsyncTask<R> then(final Continuation<TResult, R> c, final Executor e) {
        final AsyncTask<R> next = new AsyncTask<>();
        final Runnable step = new Runnable() {
            @Override
            public void run() {
                next.complete(new Callable<R>() {
                    @Override
                    public R call() throws Exception {
                        return c.then(AsyncTask.this);
                    }
                });
            }
        };
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    step.run();
                } else {
                    e.execute(step);
                }
            }
        };
        // Check and add share the lock with complete, so a continuation is either queued before
        // the pending list is copied or sees completed as true; none is lost or run twice.
        synchronized (this) {
            if (!completed) {
                continuations.add(dispatch);
                return next;
            }
        }
        dispatch.run();
        return next;
    }

    public synchronized TResult getResult() {
        return result;
    }

    private void complete(Callable<TResult> callable) {
        TResult value = null;
        try {
            value = callable.call();
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
        List<Runnable> pending;
        synchronized (this) {
            result = value;
            completed = true;
            // Copying and clearing releases the queued runnables, which then run outside the lock
            // so slow continuations do not block getResult or then callers.
            pending = new ArrayList<>(continuations);
            continuations.clear();
        }
        for (Runnable r : pending) {
            r.run();
        }
    }
}
