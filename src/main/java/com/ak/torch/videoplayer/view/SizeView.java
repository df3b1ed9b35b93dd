/*
 * Image view whose drawable joins the exit-fullscreen and fullscreen icons through
 * ControlIcons.selectable. It gets 8 dp of padding on every side and is registered through
 * AdOverlayView.init with the listener and 40 by 40 sized params, aligned to its parent's bottom
 * right corner.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.torch.ui.ControlIcons;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 全屏切换按钮，选中表示全屏
 */
public final class SizeView extends ImageView implements AdOverlayView {

    public SizeView(ComponentManager manager, PlayerEventListener listener, Context context) {
        super(context);
        setImageDrawable(ControlIcons.selectable(ControlIcons.exitFullscreen(), ControlIcons.fullscreen()));
        int padding = DisplayUtil.dpToPx(8);
        setPadding(padding, padding, padding, padding);
        AdOverlayView.init(this, listener, DisplayUtil.createSizedParams(40, 40),
                RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
    }
}
