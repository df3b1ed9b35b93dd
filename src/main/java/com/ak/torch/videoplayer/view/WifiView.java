/*
 * A label centred in its parent telling the user they are off WiFi and can tap to continue;
 * AdOverlayView.initLabel does the setup, including the listener.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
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
        AdOverlayView.initLabel(this, "非WiFi环境，点击继续播放", listener, DisplayUtil.createWrapParams(), RelativeLayout.CENTER_IN_PARENT);
    }
}
