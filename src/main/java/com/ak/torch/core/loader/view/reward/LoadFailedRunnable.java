/*
 * A posted task that carries a failure code and message to the loader's listener. The listener is
 * read at run time, and the call is skipped if it is null.
 */
package com.ak.torch.core.loader.view.reward;

final class LoadFailedRunnable implements Runnable {
    private RewardVideoAdLoader loader;
    private int code;
    private String message;

    LoadFailedRunnable(RewardVideoAdLoader loader, int code, String message) {
        this.loader = loader;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (loader.listener != null) {
            loader.listener.onAdLoadFailed(code, message);
        }
    }
}
