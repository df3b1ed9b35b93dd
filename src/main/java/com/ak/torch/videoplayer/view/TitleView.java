/*
 * Top-left label that starts empty, styled and hidden through initLabel like the other text
 * overlays.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 标题（当前播放时间）
 */
public final class TitleView extends TextView implements AdOverlayView {

    public TitleView(PlayerEventListener listener, Context context) {
        super(context);
        AdOverlayView.initLabel(this, "", listener, DisplayUtil.createWrapParams(), RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
    }
}
