/*
 * Places a platform view into the app's ad root. insertView either wraps the root's existing
 * children in a container view or lays a plain view over them. insertAdSourceLogo adds a single
 * source logo, and resetContainer strips earlier logos from a container before it is reused.
 */
package com.ak.torch.base.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ak.base.image.ImageLoader;
import com.ak.torch.core.view.TorchNativeRootView;

/**
 * 半原生广告：把平台容器/占位 View 插入应用的广告根布局
 */
public final class AkInsertViewUtil {
    private static final String LOGO_TAG = "torch_source_logo";

    private AkInsertViewUtil() {
    }

    /**
     * 容器 (如 GDT NativeAdContainer) 接管根布局的子 View；普通 View 铺满根布局
     */
    public static void insertView(TorchNativeRootView root, View view) {
        // A view that already has a parent is skipped, since Android throws when a child is added
        // to a second parent.
        if (root == null || view == null || view.getParent() != null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            // Always takes index 0 so the children keep their order inside the container, and each
            // keeps its own layout params.
            while (root.getChildCount() > 0) {
                View child = root.getChildAt(0);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                root.removeViewAt(0);
                container.addView(child, params);
            }
        }
        // The view is added last, so a plain view sits on top of the root's children at full size.
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void insertAdSourceLogo(TorchNativeRootView root, int sourceId) {
        // Only source 6 gets a logo, and the tag check keeps repeated calls from adding a second
        // one.
        if (root == null || sourceId != 6 || root.findViewWithTag(LOGO_TAG) != null) {
            return;
        }
        ImageView logo = new ImageView(root.getContext());
        logo.setTag(LOGO_TAG);
        ImageLoader.load("http://static.example/d/jh_gdt/jh_gdt.png", logo);
        float density = root.getResources().getDisplayMetrics().density;
        // 30 by 12 dp, truncated to whole pixels, placed in the top left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (30 * density), (int) (12 * density));
        params.gravity = Gravity.TOP | Gravity.LEFT;
        root.addView(logo, params);
    }

    /**
     * 移除上次绑定时平台放入容器的 logo
     */
    public static void resetContainer(ViewGroup container) {
        // Iterates backwards so removing a child does not shift the ones not yet checked; only
        // children laid out with GdtSdkLogoLayoutParams are removed.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getLayoutParams() instanceof GdtSdkLogoLayoutParams) {
                container.removeViewAt(i);
            }
        }
    }

    public static class GdtSdkLogoLayoutParams extends FrameLayout.LayoutParams {
        public GdtSdkLogoLayoutParams() {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        }
    }
}
