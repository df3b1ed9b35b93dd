package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 全屏顶部栏（播放时间）
 */
public final class TopView extends TextView implements AdOverlayView {

    public TopView(ComponentManager manager, PlayerEventListener listener, Context context) {
        super(context);
        setText("");
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x66000000);
        int padding = DisplayUtil.dpToPx(6);
        setPadding(padding, padding / 2, padding, padding / 2);
        AdOverlayView.init(this, listener, DisplayUtil.createTopBarParams(), RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
    }
}
