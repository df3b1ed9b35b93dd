package com.ak.base.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class RequestQueue {

    private static final RequestQueue INSTANCE = new RequestQueue();

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    private final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ak-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void add(HttpTask task) {
        pool.execute(task);
    }

    public void add(HttpRequest request) {
        add(new HttpTask(request));
    }
}
