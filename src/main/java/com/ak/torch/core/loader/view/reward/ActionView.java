/*
 * A plain view with no drawing of its own that fills a RelativeLayout parent in both directions
 * when added to it.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 覆盖在视频上的透明点击层
 */
final class ActionView extends View {

    ActionView(Activity activity) {
        super(activity);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}
