/*
 * Reports an HttpTask's outcome: success gets the status code and body; failure, exception and
 * cancel get the task.
 */
package com.ak.base.net;

public interface HttpCallback {
    void onSuccess(int httpCode, byte[] body);

    void onFailure(HttpTask task, int httpCode);

    void onException(HttpTask task, Throwable t, String msg);

    void onCancel(HttpTask task);
}
