/*
 * Click hook that forwards each ad click to a BridgeObject: code 77014 comes first, followed by
 * the ad key, activity, view, and down and up points in that order.
 */
package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * 通过Bridge转发广告点击(77014)
 */
public final class BridgeEventListener implements AdClickHook {
    private final BridgeObject bridge;

    public BridgeEventListener(BridgeObject bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onClick(String adKey, Activity activity, View view, Point down, Point up) {
        bridge.invoke(77014, adKey, activity, view, down, up);
    }
}
