/*
 * Share label pinned top right, the same corner as ActionView, and hidden at start;
 * ShowShareRunnable and HideShareRunnable toggle it.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 分享按钮
 */
public final class ShareView extends TextView implements AdOverlayView {

    public ShareView(PlayerEventListener listener, Context context) {
        super(context);
        AdOverlayView.initLabel(this, "分享", listener, DisplayUtil.createWrapParams(), RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
    }
}
