/*
 * Image view showing the exit-fullscreen icon with equal padding on all sides. It is registered
 * through AdOverlayView.init with the listener and 40 by 40 sized params, aligned to its parent's
 * top left corner.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.torch.ui.ControlIcons;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 全屏及出错时显示，点击退出全屏
 */
public final class ErrorView extends ImageView implements AdOverlayView {

    public ErrorView(PlayerEventListener listener, Context context) {
        super(context);
        setImageDrawable(ControlIcons.exitFullscreen());
        // The 8 dp are turned into pixels here, so the padding looks the same on every screen
        // density.
        int padding = DisplayUtil.dpToPx(8);
        setPadding(padding, padding, padding, padding);
        AdOverlayView.init(this, listener, DisplayUtil.createSizedParams(40, 40),
                RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
    }
}
