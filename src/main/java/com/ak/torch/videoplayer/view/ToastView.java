/*
 * Full-size transparent layer centred on the player that forwards clicks and touches to the
 * listener.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 视频区域点击层
 */
public final class ToastView extends View implements AdOverlayView {

    public ToastView(PlayerEventListener listener, Context context) {
        super(context);
        AdOverlayView.init(this, listener, DisplayUtil.createMatchParentParams(), RelativeLayout.CENTER_IN_PARENT);
        // Made visible after init because init hides every overlay, so this layer, unlike the
        // others, starts shown.
        setVisibility(VISIBLE);
    }
}
