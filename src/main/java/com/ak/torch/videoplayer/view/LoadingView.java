/*
 * Indeterminate spinner sized 40 by 40 through createSizedParams, centred on the player, and
 * hidden at start.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 缓冲中
 */
public final class LoadingView extends ProgressBar implements AdOverlayView {

    public LoadingView(ComponentManager manager, PlayerEventListener listener, Context context) {
        super(context);
        setIndeterminate(true);
        AdOverlayView.init(this, listener, DisplayUtil.createSizedParams(40, 40), RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Hides the spinner and drops its click and touch listeners; the view itself stays in its
     * parent.
     */
    public void release() {
        setVisibility(GONE);
        setOnClickListener(null);
        setOnTouchListener(null);
    }
}
