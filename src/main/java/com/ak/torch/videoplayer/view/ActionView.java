/*
 * Splash countdown or close label, white on dim black, pinned top right; it starts empty and
 * hidden until CountdownEvent sets its text.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 开屏倒计时/关闭
 */
public final class ActionView extends TextView implements AdOverlayView {

    public ActionView(PlayerEventListener listener, Context context) {
        super(context);
        AdOverlayView.initLabel(this, "", listener, DisplayUtil.createWrapParams(), RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
    }
}
