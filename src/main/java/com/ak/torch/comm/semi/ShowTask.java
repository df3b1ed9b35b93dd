/*
 * Runnable that tells the adapter's event listener that the ad was shown, if a listener is set at
 * the time it runs.
 */
package com.ak.torch.comm.semi;

final class ShowTask implements Runnable {
    private final ApiSemiNativeActAdapter adapter;

    ShowTask(ApiSemiNativeActAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.eventListener != null) {
            adapter.eventListener.onAdShow(adapter);
        }
    }
}
