/*
 * Full-screen top-bar label, centred along the top with top-bar params; TopTimeRunnable writes
 * time text into it.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 全屏顶部栏（播放时间）
 */
public final class TopView extends TextView implements AdOverlayView {

    public TopView(ComponentManager manager, PlayerEventListener listener, Context context) {
        super(context);
        AdOverlayView.initLabel(this, "", listener, DisplayUtil.createTopBarParams(), RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
    }
}
