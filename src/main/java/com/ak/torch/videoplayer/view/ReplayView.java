/*
 * Replay label centred on the player, styled by initLabel and hidden at start like the other text
 * overlays.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 重播按钮
 */
public final class ReplayView extends TextView implements AdOverlayView {

    public ReplayView(ComponentManager manager, PlayerEventListener listener, Context context) {
        super(context);
        AdOverlayView.initLabel(this, "重播", listener, DisplayUtil.createWrapParams(), RelativeLayout.CENTER_IN_PARENT);
    }
}
