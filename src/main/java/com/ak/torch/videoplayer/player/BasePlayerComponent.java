/*
 * Forwards playback events from the owning player to its ad data as onVideoChanged codes, and
 * turns clicks on the player into ad clicks. The player is read again on every call. When its ad
 * data is null, for example after release clears it, each dispatch and click returns without doing
 * anything. The touch handlers store the last down and up coordinates, and handleAdClick passes
 * them along with the clicked view. The seek limit is set from the video duration when the buffer
 * is ready, and it gates dispatchSeekBelowLimit.
 */
package com.ak.torch.videoplayer.player;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.videoplayer.AdClickHook;
import com.ak.torch.videoplayer.view.MainHelper;

/**
 *  功能类,处理点击事件和视频状态分发
 */
public abstract class BasePlayerComponent {
    /**
     * Owning player. It supplies the ad data, activity, click hook and container view on each
     * call.
     */
    private BaseVideoPlayer player = null;
    /**
     * Last ACTION_DOWN and ACTION_UP positions. They stay null until the first such event, and
     * each later click reuses them until they are overwritten.
     */
    private Point downPoint = null;
    private Point upPoint = null;
    /**
     * Zero until setSeekLimit is called. A seek must be strictly below this value to dispatch code
     * 84.
     */
    private int seekLimit = 0;

    public BasePlayerComponent(BaseVideoPlayer player) {
        this.player = player;
    }

    private View getContainerView() {
        // The container view comes from the player's model. Only the code 81 and code 85
        // dispatches pass it along.
        MainHelper mainHelper = player.getModel().getMainHelper();
        return mainHelper;
    }

    public final void setSeekLimit(int seekLimit) {
        this.seekLimit = seekLimit;
    }

    private void dispatchEvent83(int seek) {
        AdPresenter adData = player.getAdData();
        if (adData == null) {
            return;
        }
        adData.onVideoChanged(83, seek, 0);
    }

    /**
     * A start at position 0 is reported as code 81 with the container view. Any other position is
     * reported like a resume, as code 83 with that position. For example, dispatchStart(0) sends
     * 81, and dispatchStart(1200) sends 83 with seek 1200.
     */
    public void dispatchStart(int seek) {
        if (seek == 0) {
            AdPresenter adData = player.getAdData();
            if (adData == null) {
                return;
            }
            adData.onVideoChanged(getContainerView(), 81, 0, 0);
            return;
        }
        dispatchEvent83(seek);
    }

    public final void notifyProgress(int progress) {
        AdPresenter adData = player.getAdData();
        if (adData == null) {
            return;
        }
        adData.updateVideoProgress(progress);
    }

    public final void dispatchPause(int seek) {
        AdPresenter adData = player.getAdData();
        if (adData == null) {
            return;
        }
        adData.onVideoChanged(82, seek, 0);
    }

    private void dispatchEvent84(int seek) {
        AdPresenter adData = player.getAdData();
        if (adData == null) {
            return;
        }
        adData.onVideoChanged(84, seek, 0);
    }

    public final void dispatchResume(int seek) {
        dispatchEvent83(seek);
    }

    public final void dispatchStop(int seek) {
        dispatchEvent84(seek);
    }

    public final void dispatchComplete(int seek) {
        AdPresenter adData = player.getAdData();
        if (adData == null) {
            return;
        }
        adData.onVideoChanged(getContainerView(), 85, seek, 0);
    }

    /**
     * Only seeks strictly before the limit send code 84. With a limit of 30000, seeking to 29999
     * dispatches and seeking to 30000 does not.
     */
    public final void dispatchSeekBelowLimit(int seek) {
        if (seek < seekLimit) {
            dispatchEvent84(seek);
        }
    }

    /**
     *  只要down和up,不要move
     */
    private boolean recordTouchPoint(@NonNull MotionEvent event) {
        // Only DOWN and UP store a point. MOVE and any other action leave both points unchanged,
        // so onTouchMove has no effect. Coordinates are truncated to ints, and every caller
        // ignores the false return value.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point((int) event.getX(), (int) event.getY());
        }else if (event.getAction() == MotionEvent.ACTION_UP) {
            upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        return false;
    }

    /**
     * Stamps the ad data with click source 0. The click then goes to the player's hook if one is
     * set, or otherwise to the ad data's own onAdClick. Both paths log the key, the view and the
     * stored touch points. Nothing happens when the activity or the ad data is missing.
     */
    private void handleAdClick(View v) {
        Activity activity = player.getActivity();
        if (activity == null) {
            return;
        }

        AdPresenter adData = player.getAdData();
        if (adData == null) {
            return;
        }

        adData.setClickTkFrom(0);
        AdClickHook clickListener = player.getClickListener();
        if (clickListener != null) {
            clickListener.onClick(adData.getKey(), activity, v, downPoint, upPoint);
            Logger2.logWarn("Player ad click:hooked\nkey:" + adData.getKey() +
                    "\nactivity:" + activity +
                    "\nview:" + v +
                    "\ndownPoint:" + downPoint +
                    "\nupPoint:" + upPoint);

        }else {
            AdPresenter currentAdData = player.getAdData();
            if (currentAdData != null) {
                currentAdData.onAdClick(activity, v, downPoint, upPoint);
            }

            Logger2.logWarn("Player ad click:unhooked\nkey:" + adData.getKey() +
                    "\nactivity:" + activity +
                    "\nview:" + v +
                    "\ndownPoint:" + downPoint +
                    "\nupPoint:" + upPoint);
        }
    }

    public void destroy() {}

    public void onProgress(int pos) {}

    public final void onTouchDown(@NonNull MotionEvent event) {
        recordTouchPoint(event);
    }

    public final void onTouchUp(@NonNull MotionEvent event) {
        recordTouchPoint(event);
    }

    public final void onViewClick(View v) {
        handleAdClick(v);
    }

    /**
     * Long clicks and view touches are handled exactly like a plain click.
     */
    public final void onViewLongClick(View v) {
        handleAdClick(v);
    }

    public final void onTouchMove(@NonNull MotionEvent event) {
        recordTouchPoint(event);
    }

    public final void onViewTouch(View v) {
        handleAdClick(v);
    }
}
