/*
 * Process-wide registry that maps video ad keys to presenters, held in a static ConcurrentHashMap
 * so any thread can register and look up.
 */
package com.ak.torch.videoplayer;

import com.ak.torch.base.ad.AdPresenter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频广告 key 对应的 AdPresenter
 */
public final class VideoCacheStore {
    private static final ConcurrentHashMap<String, AdPresenter> PRESENTERS = new ConcurrentHashMap<>();

    private VideoCacheStore() {
    }

    public static void put(String key, AdPresenter presenter) {
        PRESENTERS.put(key, presenter);
    }

    /**
     * Same as put; a repeated key replaces the earlier presenter.
     */
    public static void register(String key, AdPresenter presenter) {
        put(key, presenter);
    }

    public static AdPresenter getAdPresenter(String key) {
        // A null key returns null at once, since ConcurrentHashMap rejects null keys.
        return key == null ? null : PRESENTERS.get(key);
    }
}
