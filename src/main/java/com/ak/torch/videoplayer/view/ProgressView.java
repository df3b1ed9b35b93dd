/*
 * Thin horizontal progress bar along the player's bottom edge, full width and 3dp tall; the
 * horizontal look comes from the theme style attribute given to the constructor.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 播放进度
 */
public final class ProgressView extends ProgressBar implements AdOverlayView {

    public ProgressView(PlayerEventListener listener, Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        AdOverlayView.init(this, listener, new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(3)),
                RelativeLayout.ALIGN_PARENT_BOTTOM);
    }
}
