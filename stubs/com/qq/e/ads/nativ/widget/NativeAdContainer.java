// Stand-in for Tencent GDT SDK's com.qq.e.ads.nativ.widget.NativeAdContainer: the root of a self-rendered ad.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
