/*
 * Maps a finished AsyncTask to the value of the next task in the chain.
 */
package com.ak.concurrent.task;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(AsyncTask<TTaskResult> task) throws Exception;
}
