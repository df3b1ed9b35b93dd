/*
 * A FrameLayout subclass that adds no behaviour. Its three constructors mirror FrameLayout's, so
 * it can be built in code or inflated from XML with attributes and a default style.
 */
package com.ak.torch.core.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 半原生/模板广告的视频容器
 */
public class TorchNativeMediaView extends FrameLayout {

    public TorchNativeMediaView(@NonNull Context context) {
        super(context);
    }

    public TorchNativeMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TorchNativeMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
