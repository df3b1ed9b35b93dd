/*
 * A process-wide queue that runs HttpTasks on four daemon threads named ak-http; tasks beyond four
 * wait in the fixed pool's unbounded queue.
 */
package com.ak.base.net;

import com.ak.base.task.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestQueue {

    private static final RequestQueue INSTANCE = new RequestQueue();

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    private final ExecutorService pool = Executors.newFixedThreadPool(4, new TaskExecutor.DaemonFactory("ak-http"));

    public void add(HttpTask task) {
        pool.execute(task);
    }

    public void add(HttpRequest request) {
        // A bare request is wrapped in a new HttpTask first.
        add(new HttpTask(request));
    }
}
