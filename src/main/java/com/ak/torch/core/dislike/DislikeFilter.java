/*
 * Process-wide singleton over a JsonStore named "dislike". addDislike stores the reason under a
 * platform-and-ad-id key and saves the store, and isDisliked checks whether that key exists.
 */
package com.ak.torch.core.dislike;

import com.ak.base.log.Logger2;
import com.ak.base.storage.JsonStore;
import com.ak.torch.base.config.PathConfig;

/**
 * 用户不喜欢的广告（按平台+广告id）不再下发
 */
public final class DislikeFilter {
    private static volatile DislikeFilter instance;
    private final JsonStore store = new JsonStore(PathConfig.getSharedDir(), "dislike");

    public static DislikeFilter getInstance() {
        // Double-checked locking on the volatile field creates one instance even when several
        // threads call this first.
        if (instance == null) {
            synchronized (DislikeFilter.class) {
                if (instance == null) {
                    instance = new DislikeFilter();
                }
            }
        }
        return instance;
    }

    public final synchronized void addDislike(int reasonType, String adId, int plId, String spaceId) {
        try {
            // Example: platform 1 and ad "abc" give the key "1_abc"; recording the same pair again
            // overwrites the stored reason.
            store.getData().put(plId + "_" + adId, reasonType);
            store.save();
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
    }

    /**
     * Only source and adId form the key, so this matches what addDislike wrote when source equals
     * the plId used there.
     */
    public final synchronized boolean isDisliked(String spaceId, String adId, String creativeId, int source) {
        return store.getData().has(source + "_" + adId);
    }
}
