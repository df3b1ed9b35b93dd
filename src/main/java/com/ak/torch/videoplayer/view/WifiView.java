package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 移动网络提示
 */
public final class WifiView extends TextView implements AdOverlayView {

    public WifiView(PlayerEventListener listener, Context context) {
        super(context);
        setText("非WiFi环境，点击继续播放");
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x66000000);
        int padding = DisplayUtil.dpToPx(6);
        setPadding(padding, padding / 2, padding, padding / 2);
        AdOverlayView.init(this, listener, DisplayUtil.createWrapParams(), RelativeLayout.CENTER_IN_PARENT);
    }
}
