/*
 * Attaches the player model's overlay views to its main helper container and toggles their
 * visibility, posting each view change to the main thread. bindAll queues the attaches in a fixed
 * order, with the error view last. A missing container or overlay view is skipped rather than
 * causing a failure. The volume and size views are attached only when the player adjusts
 * automatically. Every call reads the model through the player, so the model must already be set
 * up.
 */
package com.ak.torch.videoplayer.player;

import android.view.View;
import android.view.ViewGroup;

import com.ak.base.app.AppContext;
import com.ak.torch.videoplayer.component.ComponentManager;
import com.ak.torch.videoplayer.view.AdOverlayView;
import com.ak.torch.videoplayer.view.MainHelper;

public final class ComponentActions {
    /**
     * Owning player. Its model supplies the container and every overlay.
     */
    private BaseVideoPlayer player = null;

    public ComponentActions(BaseVideoPlayer player) {
        this.player = player;
    }

    /**
     * Does nothing when either view is null, so overlays the model does not provide are skipped.
     * The actual attach runs later on the main thread.
     */
    private static void attachChild(ViewGroup parent, AdOverlayView child) {
        if (parent == null) {
            return;
        }

        if (child == null) {
            return;
        }

        AppContext.runOnMainThread(new AttachChildRunnable(child, parent));
    }

    public final void bindToastView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getToastView());
    }

    public final void bindControlView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getControlView());
    }

    public final void bindBottomView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getBottomView());
    }

    public final void bindTopView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getTopView());
    }

    public final void bindLoadingView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getLoadingView());
    }

    public final void bindProgressBar() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getProgressView());
    }

    public final void bindEndCoverView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getEndCoverView());
    }

    public final void bindTimeView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getTimeView());
    }

    public final void bindTitleView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getTitleView());
    }

    public final void bindReplayView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getReplayView());
    }

    public final void bindVolumeView() {
        // The volume and size controls are attached only when the player was built with autoAdjust
        // set to true.
        if (!player.isAutoAdjust()) {
            return;
        }
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getVolumeView());
    }

    public final void bindSizeView() {
        if (!player.isAutoAdjust()) {
            return;
        }
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getSizeView());
    }

    public final void bindPlayButtonView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getPlayButtonView());
    }

    public final void bindCoverView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getCoverView());
    }

    public final void bindRetryView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getRetryView());
    }

    public final void bindShareView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getShareView());
    }

    public final void bindWifiView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getWifiView());
    }

    public final void bindActionView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getActionView());
    }

    public final void bindSurfaceView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getSurfaceView());
    }

    public final void bindAdView() {
        ComponentManager model = player.getModel();
        attachChild(model.getMainHelper(), model.getAdView());
    }

    public final void bindAll() {
        bindToastView();
        bindControlView();
        bindBottomView();
        bindTopView();
        bindLoadingView();
        bindProgressBar();
        bindEndCoverView();
        bindTimeView();
        bindTitleView();
        bindReplayView();
        bindVolumeView();
        bindSizeView();
        bindPlayButtonView();
        bindCoverView();
        bindRetryView();
        bindShareView();
        bindWifiView();
        bindActionView();
        bindSurfaceView();
        bindAdView();
        // The error view has no bind method of its own and is queued after all the others.
        attachChild(player.getModel().getMainHelper(), player.getModel().getErrorView());
    }

    /**
     * Null views are ignored. The visibility change is deferred to the main thread, so reading it
     * right after this call may still return the old value.
     */
    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            AppContext.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    public final void hideLoading() {
        setVisibility(player.getModel().getLoadingView(), View.GONE);
    }

    /**
     * The action view serves as the close button here.
     */
    public final void hideCloseButton() {
        setVisibility(player.getModel().getActionView(), View.GONE);
    }

    public final void showCloseButton() {
        setVisibility(player.getModel().getActionView(), View.VISIBLE);
    }

    public final void hideProgress() {
        setVisibility(player.getModel().getProgressView(), View.GONE);
    }

    public final void hideTitle() {
        setVisibility(player.getModel().getTitleView(), View.GONE);
    }

    public final void hideReplayButton() {
        setVisibility(player.getModel().getReplayView(), View.GONE);
    }

    /**
     * Requests a re-layout of the container on the main thread. A missing container skips the
     * request.
     */
    public final void requestVideoLayout() {
        MainHelper mainHelper = player.getModel().getMainHelper();
        if (mainHelper == null) {
            return;
        }

        AppContext.runOnMainThread(new MainLayoutRunnable(mainHelper));
    }
}
