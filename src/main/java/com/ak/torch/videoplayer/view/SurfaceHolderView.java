/*
 * Transparent full-size view with no layout rule, filling its parent; it forwards clicks and
 * touches to the listener and starts hidden.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.view.View;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 透明占位层
 */
public final class SurfaceHolderView extends View implements AdOverlayView {

    public SurfaceHolderView(ComponentManager manager, PlayerEventListener listener, Context context) {
        super(context);
        AdOverlayView.init(this, listener, DisplayUtil.createMatchParentParams());
    }
}
