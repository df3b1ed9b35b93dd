/*
 * Ad badge label at the bottom left, styled and hidden through initLabel like the other text
 * overlays.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 广告标识
 */
public final class AdView extends TextView implements AdOverlayView {

    public AdView(PlayerEventListener listener, Context context) {
        super(context);
        AdOverlayView.initLabel(this, "广告", listener, DisplayUtil.createWrapParams(), RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
    }
}
