/*
 * Image view showing the start icon, registered through AdOverlayView.init with the given listener
 * and 48 by 48 sized params, and centred in its RelativeLayout parent.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.torch.ui.ControlIcons;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 封面播放按钮
 */
public final class CoverView extends ImageView implements AdOverlayView {

    public CoverView(PlayerEventListener listener, Context context) {
        super(context);
        setImageDrawable(ControlIcons.start());
        AdOverlayView.init(this, listener, DisplayUtil.createSizedParams(48, 48), RelativeLayout.CENTER_IN_PARENT);
    }
}
