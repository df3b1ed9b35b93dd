/*
 * A mute toggle label at the bottom right, 40 dp in from the edge, whose selected state means
 * muted.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 静音切换，选中表示静音
 */
public final class VolumeView extends TextView implements AdOverlayView {

    public VolumeView(PlayerEventListener listener, Context context) {
        super(context);
        // The cast on the next line needs initLabel to leave RelativeLayout params on this view.
        AdOverlayView.initLabel(this, "声音", listener, DisplayUtil.createWrapParams(), RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) getLayoutParams()).rightMargin = DisplayUtil.dpToPx(40);
    }

    /**
     * Only the text follows selection; no audio is changed in this class.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setText(selected ? "静音" : "声音");
    }
}
