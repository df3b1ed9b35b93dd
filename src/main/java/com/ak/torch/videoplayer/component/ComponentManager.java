/*
 * Creates and caches one instance of each player UI component for a single BaseVideoPlayer host,
 * and tears them all down together in destroy(). Every getter takes the same path: it returns null
 * while the host has no Activity. Otherwise it builds the component on first use from the host's
 * controller and the Activity's application context, and returns the cached instance after that.
 * TopView, LoadingView, TimeView, ReplayView, SizeView and SurfaceHolderView also receive this
 * manager, so they can reach sibling components through the same getters. destroy() handles only
 * the components that were actually created.
 */
package com.ak.torch.videoplayer.component;

import android.app.Activity;
import android.support.annotation.RequiresApi;

import com.ak.base.log.Logger2;
import com.ak.torch.videoplayer.player.BaseVideoPlayer;
import com.ak.torch.videoplayer.view.ActionView;
import com.ak.torch.videoplayer.view.AdView;
import com.ak.torch.videoplayer.view.BottomView;
import com.ak.torch.videoplayer.view.ControlView;
import com.ak.torch.videoplayer.view.CoverView;
import com.ak.torch.videoplayer.view.EndCoverView;
import com.ak.torch.videoplayer.view.ErrorView;
import com.ak.torch.videoplayer.view.LoadingView;
import com.ak.torch.videoplayer.view.MainHelper;
import com.ak.torch.videoplayer.view.PlayButtonView;
import com.ak.torch.videoplayer.view.ProgressView;
import com.ak.torch.videoplayer.view.ReplayView;
import com.ak.torch.videoplayer.view.RetryView;
import com.ak.torch.videoplayer.view.ShareView;
import com.ak.torch.videoplayer.view.SizeView;
import com.ak.torch.videoplayer.view.SurfaceHolderView;
import com.ak.torch.videoplayer.view.TimeView;
import com.ak.torch.videoplayer.view.TitleView;
import com.ak.torch.videoplayer.view.ToastView;
import com.ak.torch.videoplayer.view.TopView;
import com.ak.torch.videoplayer.view.VolumeView;
import com.ak.torch.videoplayer.view.WifiView;

/**
 * BeanComponent 管理器
 */
public final class ComponentManager {
    /**
     * Player that owns this manager, set once in the constructor; it supplies the Activity checked
     * by every getter and the controller passed to every component.
     */
    private BaseVideoPlayer host;
    /**
     * This and each component field below stay null until their getter first runs with a live
     * Activity, and are never set back to null, not even by destroy().
     */
    private MainHelper mainHelper = null;
    private ControlView controlView = null;
    private BottomView bottomView = null;
    private TopView topView = null;
    private LoadingView loadingView = null;
    private ProgressView progressView = null;
    private EndCoverView endCoverView = null;
    private TimeView timeView = null;
    private TitleView titleView = null;
    private ReplayView replayView = null;
    private ErrorView errorView = null;
    private VolumeView volumeView = null;
    private SizeView sizeView = null;
    private PlayButtonView playButtonView = null;
    private CoverView coverView = null;
    private RetryView retryView = null;
    private ShareView shareView = null;
    private WifiView wifiView = null;
    private ActionView actionView = null;
    private SurfaceHolderView surfaceView = null;
    private AdView adView = null;
    private ToastView toastView = null;

    public ComponentManager(BaseVideoPlayer host) {
        this.host = host;
    }

    /**
     * The Activity check comes before the cache check, so null is returned whenever the host has
     * lost its Activity, even if a MainHelper was built earlier; callers must handle null.
     */
    public MainHelper getMainHelper() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        // The unlocked check skips the lock once the helper exists; the second check inside the
        // lock stops a caller that waited on the lock from building a second instance after
        // another caller already built one.
        if (mainHelper == null) {
            synchronized (this) {
                if (mainHelper == null) {
                    // Built with the application context rather than the Activity, so the helper's
                    // context is not the Activity itself.
                    mainHelper = new MainHelper(host.getController(),
                                                activity.getApplicationContext());
                }
            }
        }
        return mainHelper;
    }

    public ToastView getToastView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        // Same two-step creation as getMainHelper; every getter locks on this one manager, so
        // building any component briefly blocks the creation of all the others.
        if (toastView == null) {
            synchronized (this) {
                if (toastView == null) {

                    toastView = new ToastView(host.getController(),
                                              activity.getApplicationContext
                                                      ());
                }
            }
        }
        return toastView;
    }

    public ControlView getControlView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (controlView == null) {
            synchronized (this) {
                if (controlView == null) {
                    controlView = new ControlView(host.getController(),
                                                  activity.getApplicationContext
                                                          ());
                }
            }
        }
        return controlView;
    }

    public PlayButtonView getPlayButtonView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (playButtonView == null) {
            synchronized (this) {
                if (playButtonView == null) {
                    playButtonView = new PlayButtonView(host.getController(),
                                                        activity.getApplicationContext
                                                                ());
                }
            }
        }
        return playButtonView;
    }

    public CoverView getCoverView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (coverView == null) {
            synchronized (this) {
                if (coverView == null) {
                    coverView = new CoverView(host.getController(),
                                              activity.getApplicationContext());
                }
            }
        }
        return coverView;
    }

    public BottomView getBottomView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (bottomView == null) {
            synchronized (this) {
                if (bottomView == null) {
                    bottomView = new BottomView(host.getController(),
                                                activity.getApplicationContext
                                                        ());
                }
            }
        }
        return bottomView;
    }

    public TopView getTopView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (topView == null) {
            synchronized (this) {
                if (topView == null) {
                    // TopView receives this manager. Its constructor runs while this thread holds
                    // the manager's lock, so if it calls another getter, that nested
                    // synchronized(this) is re-entered by the same thread and does not block.
                    topView = new TopView(this, host.getController(),
                                          activity.getApplicationContext());
                }
            }
        }
        return topView;
    }

    public LoadingView getLoadingView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (loadingView == null) {
            synchronized (this) {
                if (loadingView == null) {
                    // LoadingView also gets the manager, and it is one of three components that
                    // destroy() releases instead of clearing their listeners.
                    loadingView = new LoadingView(this, host.getController(),
                                                  activity.getApplicationContext
                                                          ());
                }
            }
        }
        return loadingView;
    }

    public ProgressView getProgressView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (progressView == null) {
            synchronized (this) {
                if (progressView == null) {
                    progressView = new ProgressView(host.getController(),
                                                    activity
                                                            .getApplicationContext());
                }
            }
        }
        return progressView;
    }

    public EndCoverView getEndCoverView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (endCoverView == null) {
            synchronized (this) {
                if (endCoverView == null) {
                    endCoverView = new EndCoverView(host.getController(),
                                                    activity
                                                            .getApplicationContext());
                }
            }
        }
        return endCoverView;
    }

    public TimeView getTimeView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (timeView == null) {
            synchronized (this) {
                if (timeView == null) {
                    // TimeView also receives this manager, and destroy() releases it rather than
                    // clearing its listeners.
                    timeView = new TimeView(this, host.getController(),
                                            activity.getApplicationContext());
                }
            }
        }
        return timeView;
    }

    public TitleView getTitleView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (titleView == null) {
            synchronized (this) {
                if (titleView == null) {
                    titleView = new TitleView(host.getController(),
                                              activity.getApplicationContext());
                }
            }
        }
        return titleView;
    }

    public ReplayView getReplayView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (replayView == null) {
            synchronized (this) {
                if (replayView == null) {
                    // Handed this manager like TopView, so the same lock re-entry applies during
                    // construction.
                    replayView = new ReplayView(this, host.getController(),
                                                activity
                                                        .getApplicationContext());
                }
            }
        }
        return replayView;
    }

    public ErrorView getErrorView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (errorView == null) {
            synchronized (this) {
                if (errorView == null) {
                    errorView = new ErrorView(host.getController(),
                                              activity.getApplicationContext());
                }
            }
        }
        return errorView;
    }

    public VolumeView getVolumeView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (volumeView == null) {
            synchronized (this) {
                if (volumeView == null) {
                    volumeView = new VolumeView(host.getController(),
                                                activity
                                                        .getApplicationContext());
                }
            }
        }
        return volumeView;
    }

    public SizeView getSizeView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (sizeView == null) {
            synchronized (this) {
                if (sizeView == null) {
                    // Also built with this manager while the lock is held.
                    sizeView = new SizeView(this, host.getController(),
                                            activity.getApplicationContext());
                }
            }
        }
        return sizeView;
    }

    public RetryView getRetryView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (retryView == null) {
            synchronized (this) {
                if (retryView == null) {
                    retryView = new RetryView(host.getController(),
                                              activity.getApplicationContext());
                }
            }
        }
        return retryView;
    }

    public ShareView getShareView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (shareView == null) {
            synchronized (this) {
                if (shareView == null) {
                    shareView = new ShareView(host.getController(),
                                              activity.getApplicationContext());
                }
            }
        }
        return shareView;
    }

    public WifiView getWifiView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (wifiView == null) {
            synchronized (this) {
                if (wifiView == null) {
                    wifiView = new WifiView(host.getController(),
                                            activity.getApplicationContext());
                }
            }
        }
        return wifiView;
    }

    public ActionView getActionView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (actionView == null) {
            synchronized (this) {
                if (actionView == null) {
                    actionView = new ActionView(host.getController(),
                                                activity.getApplicationContext
                                                        ());
                }
            }
        }
        return actionView;
    }

    public SurfaceHolderView getSurfaceView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (surfaceView == null) {
            synchronized (this) {
                if (surfaceView == null) {
                    // The surface view also receives this manager.
                    surfaceView = new SurfaceHolderView(this, host.getController(),
                                                        activity
                                                                .getApplicationContext());
                }
            }
        }
        return surfaceView;
    }

    public AdView getAdView() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return null;
        }
        if (adView == null) {
            synchronized (this) {
                if (adView == null) {
                    adView = new AdView(host.getController(),
                                        activity.getApplicationContext());
                }
            }
        }
        return adView;
    }

    /**
     * Annotated as needing API level 14. Each null check skips components that were never built.
     * Because the fields are not cleared, a getter called after destroy() returns the same
     * detached instance instead of building a new one, and a second destroy() repeats the whole
     * teardown.
     */
    @RequiresApi(api = 14)
    public void destroy() {
        // MainHelper, LoadingView and TimeView are released through their own release(); every
        // other created component only has its click and touch listeners set to null.
        if (mainHelper != null) {
            mainHelper.release();
        }
        // Setting the listeners to null drops the view's references to its listener objects; the
        // view itself stays cached in its field.
        if (controlView != null) {
            controlView.setOnClickListener(null);
            controlView.setOnTouchListener(null);
        }
        if (bottomView != null) {
            bottomView.setOnClickListener(null);
            bottomView.setOnTouchListener(null);
        }
        if (topView != null) {
            topView.setOnClickListener(null);
            topView.setOnTouchListener(null);
        }
        if (loadingView != null) {
            loadingView.release();
        }
        if (progressView != null) {
            progressView.setOnClickListener(null);
            progressView.setOnTouchListener(null);
        }
        if (endCoverView != null) {
            endCoverView.setOnClickListener(null);
            endCoverView.setOnTouchListener(null);
        }
        if (timeView != null) {
            timeView.release();
        }
        if (titleView != null) {
            titleView.setOnClickListener(null);
            titleView.setOnTouchListener(null);
        }
        if (replayView != null) {
            replayView.setOnClickListener(null);
            replayView.setOnTouchListener(null);
        }
        if (errorView != null) {
            errorView.setOnClickListener(null);
            errorView.setOnTouchListener(null);
        }
        if (volumeView != null) {
            volumeView.setOnClickListener(null);
            volumeView.setOnTouchListener(null);
        }
        if (sizeView != null) {
            sizeView.setOnClickListener(null);
            sizeView.setOnTouchListener(null);
        }
        if (playButtonView != null) {
            playButtonView.setOnClickListener(null);
            playButtonView.setOnTouchListener(null);
        }
        if (coverView != null) {
            coverView.setOnClickListener(null);
            coverView.setOnTouchListener(null);
        }
        if (retryView != null) {
            retryView.setOnClickListener(null);
            retryView.setOnTouchListener(null);
        }
        if (shareView != null) {
            shareView.setOnClickListener(null);
            shareView.setOnTouchListener(null);
        }
        if (wifiView != null) {
            wifiView.setOnClickListener(null);
            wifiView.setOnTouchListener(null);
        }
        if (actionView != null) {
            actionView.setOnClickListener(null);
            actionView.setOnTouchListener(null);
        }
        if (surfaceView != null) {
            surfaceView.setOnClickListener(null);
            surfaceView.setOnTouchListener(null);
        }

        if (adView != null) {
            adView.setOnClickListener(null);
            adView.setOnTouchListener(null);
        }
        if (toastView != null) {
            toastView.setOnClickListener(null);
            toastView.setOnTouchListener(null);
        }
        Logger2.logWarn("BeanComponent has destroyed");
    }
}
