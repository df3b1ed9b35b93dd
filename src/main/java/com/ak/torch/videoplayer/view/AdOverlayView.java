package com.ak.torch.videoplayer.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.PlayerEventListener;

/**
 * 播放器浮层组件
 */
public interface AdOverlayView {

    static void init(View view, PlayerEventListener listener, RelativeLayout.LayoutParams params, int... rules) {
        for (int rule : rules) {
            params.addRule(rule);
        }
        view.setLayoutParams(params);
        view.setOnClickListener(listener);
        view.setOnTouchListener(listener);
        view.setVisibility(View.GONE);
    }
}
