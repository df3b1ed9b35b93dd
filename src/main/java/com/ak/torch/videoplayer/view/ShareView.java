package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 分享按钮
 */
public final class ShareView extends TextView implements AdOverlayView {

    public ShareView(PlayerEventListener listener, Context context) {
        super(context);
        setText("分享");
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x66000000);
        int padding = DisplayUtil.dpToPx(6);
        setPadding(padding, padding / 2, padding, padding / 2);
        AdOverlayView.init(this, listener, DisplayUtil.createWrapParams(), RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
    }
}
