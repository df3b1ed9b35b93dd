/*
 * Full-size end-of-playback image, stretched with FIT_XY, hidden until CompletionRunnable fills it
 * with a snapshot and shows it.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 播放结束画面
 */
public final class EndCoverView extends ImageView implements AdOverlayView {

    public EndCoverView(PlayerEventListener listener, Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        AdOverlayView.init(this, listener, DisplayUtil.createMatchParentParams(), RelativeLayout.CENTER_IN_PARENT);
    }
}
