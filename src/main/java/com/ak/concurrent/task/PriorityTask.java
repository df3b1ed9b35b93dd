/*
 * Callable<Object> carrying a fixed name and priority; call is redeclared without a throws clause,
 * so implementations cannot throw checked exceptions.
 */
package com.ak.concurrent.task;

import java.util.concurrent.Callable;

public abstract class PriorityTask implements Callable<Object> {

    private final String name;
    private final int priority;

    protected PriorityTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public abstract Object call();

    public final String getName() {
        return name;
    }

    public final int getPriority() {
        return priority;
    }
}
