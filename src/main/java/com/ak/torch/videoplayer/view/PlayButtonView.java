/*
 * Image view whose drawable joins the pause and start icons through ControlIcons.selectable. It is
 * registered through AdOverlayView.init with the listener and 48 by 48 sized params, and centred
 * in its RelativeLayout parent.
 */
package com.ak.torch.videoplayer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.torch.ui.ControlIcons;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 播放/暂停按钮，选中表示播放中
 */
public final class PlayButtonView extends ImageView implements AdOverlayView {

    public PlayButtonView(PlayerEventListener listener, Context context) {
        super(context);
        setImageDrawable(ControlIcons.selectable(ControlIcons.pause(), ControlIcons.start()));
        AdOverlayView.init(this, listener, DisplayUtil.createSizedParams(48, 48), RelativeLayout.CENTER_IN_PARENT);
    }
}
