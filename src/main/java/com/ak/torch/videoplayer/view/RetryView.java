/*
 * Centred label carrying the load-failed retry text, styled like the other labels and hidden at
 * start.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 出错重试按钮
 */
public final class RetryView extends TextView implements AdOverlayView {

    public RetryView(PlayerEventListener listener, Context context) {
        super(context);
        AdOverlayView.initLabel(this, "加载失败，点击重试", listener, DisplayUtil.createWrapParams(), RelativeLayout.CENTER_IN_PARENT);
    }
}
