package com.ak.torch.videoplayer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.app.AppContext;
import com.ak.base.event.center.EventCenter;
import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ConnectivityListener;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.core.BaseVideoPlayer;
import com.ak.torch.videoplayer.core.ReplayActions;
import com.ak.torch.videoplayer.widget.ControlView;
import com.ak.torch.videoplayer.widget.EndCoverView;
import com.ak.torch.videoplayer.widget.ErrorView;
import com.ak.torch.videoplayer.widget.MainHelper;
import com.ak.torch.videoplayer.widget.PlayButtonView;
import com.ak.torch.videoplayer.widget.ReplayView;
import com.ak.torch.videoplayer.widget.RetryView;
import com.ak.torch.videoplayer.widget.ShareView;
import com.ak.torch.videoplayer.widget.SizeView;
import com.ak.torch.videoplayer.widget.ToastView;
import com.ak.torch.videoplayer.widget.VolumeView;
import com.ak.torch.videoplayer.widget.WifiView;
import com.ak.torch.videoplayer.widget.CoverView;

import java.lang.ref.WeakReference;

public final class PlayerEventListener implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
    private BaseVideoPlayer player = null;

    private CloseReceiver closeReceiver = new CloseReceiver(this);

    public PlayerEventListener(BaseVideoPlayer player) {
        this.player = player;
        EventCenter.getInstance().addAction("torch.intent.action.INNER_CLOSED");
        EventCenter.getInstance().registerWithTags(closeReceiver, "torch.intent.action.INNER_CLOSED");
    }

    @Override
    public final void onClick(View v) {
        if (v instanceof ControlView) {
            player.onControlClick();
        } else if (v instanceof EndCoverView) {
            // clicks on the end cover are not handled
        } else if (v instanceof MainHelper) {
            player.onViewClick(v);
        } else if (v instanceof ReplayView) {
            player.onReplayClick();
        } else if (v instanceof PlayButtonView) {
            ReplayActions buttons = player.getReplayActions();
            if (((PlayButtonView) v).isSelected()) {
                buttons.pause();
            } else {
                buttons.play();
            }
        } else if (v instanceof VolumeView) {
            player.onVolumeClick(v);
        } else if (v instanceof SizeView) {
            player.onSizeClick(v);
        } else if (v instanceof RetryView) {
            player.onRetryClick();
        } else if (v instanceof CoverView) {
            player.onCoverClick();
        } else if (v instanceof ErrorView) {
            player.onErrorClick();
        } else if (v instanceof WifiView) {
            player.onWifiClick();
        } else if (v instanceof ShareView) {

            player.onShareClick(v);
        } else if (v instanceof VideoPlayerView) {
            player.onViewClick(v);
        } else if (v instanceof ToastView) {
            player.onViewClick(v);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v instanceof VolumeView) {
            player.onVolumeTouch(event);
        } else if (v instanceof SizeView) {
            player.onSizeTouch(event);
        } else if (v instanceof VideoPlayerView) {
            player.onViewTouch(event);
        } else if (v instanceof ToastView) {
            player.onViewTouch(event);
        }
        return false;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        BaseVideoPlayer baseVideoPlayer = player;
        if (baseVideoPlayer.getReplayActions() != null) {
            baseVideoPlayer.getReplayActions().onKey(keyEvent);
        }
        return false;
    }

    public final void destroy() {
        EventCenter.getInstance().unregister(closeReceiver);
        Logger2.logWarn("EventListener has destroyed");
    }

    static final class CloseReceiver implements ConnectivityListener {
        private WeakReference<PlayerEventListener> ownerRef;

        CloseReceiver(PlayerEventListener owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public final void update(ObserverRegistry registry, BroadcastEventData eventData) {
            if (ownerRef == null || ownerRef.get() == null) {
                return;
            }
            Intent data = (Intent) eventData.data;
            if (data == null) {
                return;
            }
            String action = data.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            int close = -1;
            switch (action.hashCode()) {
                case -1959194835:
                    if (action.equals("torch.intent.action.INNER_CLOSED")) {
                        close = 0;
                    }
                    break;
                default:
                    break;
            }


            switch (close) {
                case 0: {
                    PlayerEventListener owner = ownerRef.get();
                    String adKey = data.getStringExtra("key_adbean");
                    String packageName = data.getStringExtra("key_package_name");
                    if (AppContext.getContext().getPackageName().equals(packageName)) {
                        AdPresenter ad = owner.player.getAd();
                        if (ad == null) {
                            return;
                        }
                        if (ad.getKey().equals(adKey)) {
                            owner.player.onInnerClosed();
                        }
                    }
                }
                break;
                default: {
                    break;
                }
            }

        }

        @Override
        public final boolean getSync() {
            return false;
        }
    }
}
