/*
 * Abstract Runnable with a fixed name and priority and a cancel flag; nothing here reads the flag,
 * so a run implementation that honours cancellation must poll isCancelled.
 */
package com.ak.base.task;

public abstract class TaskHandle implements Runnable {

    private final String name;
    private final int priority;
    /**
     * Volatile so a cancel call from another thread is seen by the running thread.
     */
    private volatile boolean cancelled = false;

    protected TaskHandle(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public abstract void run();

    public final String getName() {
        return name;
    }

    public final int getPriority() {
        return priority;
    }

    public void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
