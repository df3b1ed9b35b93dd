/*
 * Root RelativeLayout that holds the overlays; it takes click and key events from the listener and
 * is focusable in touch mode so it can receive keys.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 浮层根布局
 */
public final class MainHelper extends RelativeLayout {

    public MainHelper(PlayerEventListener listener, Context context) {
        super(context);
        setLayoutParams(DisplayUtil.createMatchParentParams());
        setOnClickListener(listener);
        setOnKeyListener(listener);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Empties the layout and detaches both listeners, but the root stays attached to its own
     * parent.
     */
    public void release() {
        removeAllViews();
        setOnClickListener(null);
        setOnKeyListener(null);
    }
}
