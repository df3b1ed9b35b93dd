/*
 * Uncaught-exception handler that only passes the throwable to Logger2.logDevError and ignores the
 * thread.
 */
package com.calteno.base.utils;

import com.ak.base.log.Logger2;

final class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger2.logDevError(e);
    }
}
