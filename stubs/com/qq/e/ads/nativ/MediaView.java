// Stand-in for Tencent GDT SDK's com.qq.e.ads.nativ.MediaView: the video container.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
