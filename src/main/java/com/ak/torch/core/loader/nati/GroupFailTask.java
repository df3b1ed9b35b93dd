/*
 * Runnable that reports a group load failure: when run, it passes the code and info to the
 * listener of the loader returned by the group listener's owner(), and does nothing if that loader
 * has no listener.
 */
package com.ak.torch.core.loader.nati;

final class GroupFailTask implements Runnable {
    private GroupNativeAdLoader.GroupListener groupListener;
    private int code;
    private String info;

    GroupFailTask(GroupNativeAdLoader.GroupListener groupListener, int code, String info) {
        this.groupListener = groupListener;
        this.code = code;
        this.info = info;
    }

    @Override
    public final void run() {
        GroupNativeAdLoader loader = groupListener.owner();
        if (loader.listener != null) {
            loader.listener.onAdLoadFailed(code, info);
        }
    }
}
