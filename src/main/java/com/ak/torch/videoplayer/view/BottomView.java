/*
 * Translucent black bar behind the bottom controls, the same shade as the labels, spanning the
 * player's bottom edge; it starts hidden.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 底部控制栏背景
 */
public final class BottomView extends FrameLayout implements AdOverlayView {

    public BottomView(PlayerEventListener listener, Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        // -1 is MATCH_PARENT, giving full width and a fixed 40dp height.
        AdOverlayView.init(this, listener, new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(40)),
                RelativeLayout.ALIGN_PARENT_BOTTOM);
    }
}
