/*
 * Bridges a player click event to an OnVideoClickListener by unpacking the bridge arguments.
 */
package com.ak.torch.core.proxy;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.common.bridge.BridgeObject;

/**
 * 播放器点击事件 → 视频点击监听
 */
public final class VideoClickProxy implements BridgeObject {
    private final OnVideoClickListener listener;

    public VideoClickProxy(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(int actionCode, Object... params) {
        // Calls with fewer than five arguments are dropped. The arguments must be, in order, a
        // String, an Activity, a View and two Points, or the casts throw ClassCastException.
        if (listener != null && params != null && params.length >= 5) {
            listener.onVideoClick((String) params[0], (Activity) params[1], (View) params[2], (Point) params[3], (Point) params[4]);
        }
        return null;
    }
}
