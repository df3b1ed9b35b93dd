/*
 * When run, passes the group listener's successAds, read at that moment, to onAdLoadSuccess on its
 * owning loader's listener; nothing happens if no listener is set.
 */
package com.ak.torch.core.loader.nati;

final class GroupSuccessTask implements Runnable {
    private GroupNativeAdLoader.GroupListener groupListener;

    GroupSuccessTask(GroupNativeAdLoader.GroupListener groupListener) {
        this.groupListener = groupListener;
    }

    @Override
    public final void run() {
        GroupNativeAdLoader loader = groupListener.owner();
        if (loader.listener != null) {
            loader.listener.onAdLoadSuccess(groupListener.successAds);
        }
    }
}
