/*
 * Runnable that reports a load failure: when run, it sends the stored code and message to the
 * listener of the callback's owner, and does nothing if that listener is null.
 */
package com.ak.torch.core.loader.express;

final class ExpressFailTask implements Runnable {
    private ExpressLoadCallback callback;
    private int code;
    private String message;

    ExpressFailTask(ExpressLoadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (callback.owner.listener != null) {
            callback.owner.listener.onAdLoadFailed(code, message);
        }
    }
}
