/*
 * Cover image overlay that fills the player, stretched with FIT_XY, and starts hidden.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.base.app.AppContext;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 封面
 */
public final class ControlView extends ImageView implements AdOverlayView {

    public ControlView(PlayerEventListener listener, Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        AdOverlayView.init(this, listener, DisplayUtil.createMatchParentParams(), RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * The drawable is applied through AppContext.runOnMainThread, so callers such as
     * PlayerEventHandler need not be on the main thread.
     */
    public void setCover(Drawable drawable) {
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setImageDrawable(drawable);
            }
        });
    }
}
