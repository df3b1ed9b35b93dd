/*
 * Routes clicks, touches and key events from the player's views to the BaseVideoPlayer, choosing
 * the player action by the view's class. It also listens for the torch.intent.action.INNER_CLOSED
 * broadcast through the shared ConnectivityEvent. When that broadcast names this app and this
 * player's ad, it calls onInnerClosed. The receiver is registered in the constructor and stays
 * registered until destroy unregisters it.
 */
package com.ak.torch.videoplayer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.app.AppContext;
import com.ak.base.observer.receiver.ConnectivityEvent;
import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ConnectivityListener;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.view.ControlView;
import com.ak.torch.videoplayer.view.EndCoverView;
import com.ak.torch.videoplayer.view.ErrorView;
import com.ak.torch.videoplayer.view.MainHelper;
import com.ak.torch.videoplayer.view.PlayButtonView;
import com.ak.torch.videoplayer.view.ReplayView;
import com.ak.torch.videoplayer.view.RetryView;
import com.ak.torch.videoplayer.view.ShareView;
import com.ak.torch.videoplayer.view.SizeView;
import com.ak.torch.videoplayer.view.ToastView;
import com.ak.torch.videoplayer.view.VolumeView;
import com.ak.torch.videoplayer.view.WifiView;
import com.ak.torch.videoplayer.view.CoverView;

import java.lang.ref.WeakReference;

public final class PlayerEventListener implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
    private BaseVideoPlayer player = null;

    /**
     * The receiver keeps only a weak reference back to this listener, so registration with the
     * shared ConnectivityEvent does not by itself keep the listener and its player alive.
     */
    private CloseReceiver closeReceiver = new CloseReceiver(this);

    public PlayerEventListener(BaseVideoPlayer player) {
        this.player = player;
        ConnectivityEvent.getInstance().addAction("torch.intent.action.INNER_CLOSED");
        ConnectivityEvent.getInstance().registerWithTags(closeReceiver, "torch.intent.action.INNER_CLOSED");
    }

    @Override
    public final void onClick(View v) {
        // Branches are tested in order and the first instanceof match wins. MainHelper,
        // VideoPlayerView and ToastView all lead to onAdClick, and EndCoverView clicks do nothing.
        if (v instanceof ControlView) {
            player.onSurfaceClick(v);
        } else if (v instanceof EndCoverView) {
            // clicks on the end cover are not handled
        } else if (v instanceof MainHelper) {
            player.onAdClick(v);
        } else if (v instanceof ReplayView) {
            player.onReplayClick();
        } else if (v instanceof PlayButtonView) {
            // A selected play button is treated as playing, so a click pauses; otherwise the click
            // resumes.
            if (((PlayButtonView) v).isSelected()) {
                player.pause();
            } else {
                player.resume();
            }
        } else if (v instanceof VolumeView) {
            player.onVolumeClick(v);
        } else if (v instanceof SizeView) {
            player.onSizeClick(v);
        } else if (v instanceof RetryView) {
            player.onRetryClick();
        } else if (v instanceof CoverView) {
            player.onCenterPlayClick();
        } else if (v instanceof ErrorView) {
            player.exitFullScreen();
        } else if (v instanceof WifiView) {
            player.onPlayClick();
        } else if (v instanceof ShareView) {

            player.onShareClick();
        } else if (v instanceof VideoPlayerView) {
            player.onAdClick(v);
        } else if (v instanceof ToastView) {
            player.onAdClick(v);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v instanceof VolumeView) {
            player.onActionTouch(event);
        } else if (v instanceof SizeView) {
            player.onActionTouch(event);
        } else if (v instanceof VideoPlayerView) {
            player.onAdTouch(event);
        } else if (v instanceof ToastView) {
            player.onAdTouch(event);
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs after the player sees it.
        return false;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Key events go to the full-screen manager when one exists; false is returned so the key
        // still reaches other handlers.
        if (player.getFullScreenManager() != null) {
            player.getFullScreenManager().onKeyEvent(keyEvent);
        }
        return false;
    }

    public final void destroy() {
        // Must be called when the player is torn down; otherwise the receiver stays registered and
        // keeps receiving broadcasts, doing nothing once this listener is collected.
        ConnectivityEvent.getInstance().unregister(closeReceiver);
        Logger2.logWarn("EventListener has destroyed");
    }

    static final class CloseReceiver implements ConnectivityListener {
        private WeakReference<PlayerEventListener> ownerRef;

        CloseReceiver(PlayerEventListener owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public final void update(ObserverRegistry registry, BroadcastEventData eventData) {
            // Once the listener has been garbage collected, the broadcast is ignored.
            if (ownerRef == null || ownerRef.get() == null) {
                return;
            }
            // The event payload is expected to be an Intent; a payload of another type throws
            // ClassCastException here.
            Intent data = (Intent) eventData.data;
            if (data == null) {
                return;
            }
            String action = data.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            int close = -1;
            // The hash branch is confirmed by an exact equals check, so close becomes 0 only for
            // the INNER_CLOSED action; any other action leaves it at -1 and falls to the default
            // branch.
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
                    // Both checks must pass. key_package_name must equal this app's package, and
                    // key_adbean must equal this player's ad key, so closes meant for another app
                    // or another ad are ignored.
                    if (AppContext.getContext().getPackageName().equals(packageName)) {
                        AdPresenter ad = owner.player.getAdData();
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
