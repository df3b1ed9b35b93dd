/*
 * Playback time label at the bottom left, starting at 00:00, hidden at start like the other
 * labels.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 播放时间
 */
public final class TimeView extends TextView implements AdOverlayView {

    public TimeView(ComponentManager manager, PlayerEventListener listener, Context context) {
        super(context);
        AdOverlayView.initLabel(this, "00:00", listener, DisplayUtil.createWrapParams(), RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
    }

    /**
     * The text comes from DisplayUtil.formatTime, so the unit of position is whatever that method
     * expects.
     */
    public void setPosition(int position) {
        setText(DisplayUtil.formatTime(position));
    }

    /**
     * Full-screen updates use the same format as the inline position.
     */
    public void setFullScreenPosition(int position) {
        setPosition(position);
    }

    /**
     * Drops the click and touch listeners but leaves the text and visibility unchanged.
     */
    public void release() {
        setOnClickListener(null);
        setOnTouchListener(null);
    }
}
