package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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
        setText("加载失败，点击重试");
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x66000000);
        int padding = DisplayUtil.dpToPx(6);
        setPadding(padding, padding / 2, padding, padding / 2);
        AdOverlayView.init(this, listener, DisplayUtil.createWrapParams(), RelativeLayout.CENTER_IN_PARENT);
    }
}
