/*
 * Exposes a BaseVideoPlayer through the BridgeObject interface, so callers drive it with integer
 * method ids and untyped arguments. The constructor builds the player from the ad type, and invoke
 * maps each id to one player call. With no player, whether because the type was unsupported or
 * because the destroy id ran, each id does nothing and returns null.
 */
package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.RequiresApi;

import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.nativeplayer.NativePlayer;
import com.ak.torch.videoplayer.splash.SplashPlayer;

public class PlayerProxy implements BridgeObject {
    private BaseVideoPlayer player = null;

    @RequiresApi(api = 14)
    public PlayerProxy(Activity app, AdPresenter ad, boolean autoAdjust, int adType) {
        // Type 3 builds a NativePlayer and type 7 a SplashPlayer; any other type only logs a
        // warning and leaves player null.
        switch (adType) {
            case 3:
                player = new NativePlayer(app, ad, autoAdjust);
                break;
            case 7:
                player = new SplashPlayer(app, ad, autoAdjust);
                break;
            default:
                Logger2.logWarn("Unsupport ad type:" + ad.getKey() + "type: " + adType);
                break;
        }
    }

    @RequiresApi(api = 14)
    @Override
    public Object invoke(int methodId, Object... args) {
        // Every call is logged with its id at warning level before dispatch.
        Logger2.logWarn("invoke:" + methodId);
        switch (methodId) {
            // 77001 returns the player as is, including null; 77002 returns it only when set,
            // which gives the same result.
            case 77001:
                return player;
            case 77002:
                if (player != null) {
                    return player;
                }
                break;
            case 77003:
                if (player != null) {
                    player.prepare();
                }
                break;
            case 77004:
                if (player != null) {
                    player.startPlayback();
                }
                break;
            case 77005:
                if (player != null) {
                    // The argument is cast and unboxed to boolean, so a missing, null or
                    // non-boolean args[0] throws instead of being ignored; 77016 follows the same
                    // rule.
                    player.setLockScreenOrientation(((boolean) args[0]));
                }
                break;
            case 77006:
                if (player != null) {
                    player.pause();
                }
                break;

            case 77007:
                if (player != null) {
                    player.resume();
                }
                break;
            // 77008 makes the same startPlayback call as 77004.
            case 77008:
                if (player != null) {
                    player.startPlayback();
                }
                break;
            case 77009:
                if (player != null) {
                    player.stop();
                }
                break;
            case 77010:
                if (player != null) {
                    // After destroy the field is cleared, so every later id finds no player and
                    // returns null.
                    player.destroy();
                    player = null;
                }
                break;

            case 77011:
                if (player != null) {
                    // With no argument the bridge is unbound by passing null; 77014, 77015 and
                    // 77018 clear their listener or callback the same way.
                    if (args != null && args.length > 0) {
                        player.bindBridge(((BridgeObject) args[0]));
                    } else {
                        player.bindBridge(null);
                    }
                }
                break;
            case 77012:
                if (player != null) {
                    return player.getListener();
                }
                break;
            case 77013:
                if (player != null) {
                    // Expects an int followed by a Drawable; fewer arguments or other types throw.
                    player.applyImageDrawable((int) args[0], (Drawable) args[1]);
                }
                break;
            case 77014:
                if (player != null) {
                    if (args != null && args.length > 0) {
                        player.setClickListener(new BridgeEventListener(((BridgeObject) args[0])));
                    } else {
                        player.setClickListener(null);
                    }
                }
                break;
            case 77015:
                if (player != null) {
                    if (args != null && args.length > 0) {
                        player.setStateListener(new BridgeStateListener(((BridgeObject) args[0])));
                    } else {
                        player.setStateListener(null);
                    }
                }
                break;
            case 77016:
                if (player != null) {
                    player.setMute(((boolean) args[0]));
                }
                break;
            case 77017:
                if (player != null) {
                    // The mute flag comes back boxed as a Boolean; every id that only sets
                    // something returns null.
                    return player.isMute();
                }
                break;
            case 77018:
                if (player != null) {
                    if (args != null && args.length > 0) {
                        player.setVideoCallback(((OnVideoCallback) args[0]));
                    } else {
                        player.setVideoCallback(null);
                    }
                }
                break;
            default:
                break;
        }

        return null;
    }
}
