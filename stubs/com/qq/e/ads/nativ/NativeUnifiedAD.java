// Stand-in for Tencent GDT SDK's com.qq.e.ads.nativ.NativeUnifiedAD: builds self-rendered ads from the ids it is given.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedAD {
    private final String appId;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new Data());
                }
                listener.onADLoaded(ads);
            }
        });
    }

    /** One plain image ad (not an app download): exposed once bound, clicked through its click views. */
    private class Data implements NativeUnifiedADData {
        private NativeADEventListener eventListener;

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        /**
         * The container and logo layout are not used here, though the real SDK puts its ad logo
         * into the container; exposure is posted straight after binding rather than when the view
         * actually becomes visible on screen.
         */
        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) {
                            eventListener.onADClicked();
                        }
                    }
                });
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (eventListener != null) {
                        eventListener.onADExposed();
                    }
                }
            });
        }

        /**
         * Empty in this stub, so no video is ever bound or played, unlike the real SDK, which
         * attaches video playback to the media view.
         */
        @Override
        public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        }

        @Override
        public void resume() {
        }

        @Override
        public void destroy() {
            eventListener = null;
        }

        /**
         * The fixed values below describe an invented image ad rather than data fetched from a
         * server as in the real SDK.
         */
        @Override
        public int getECPM() {
            return -1;
        }

        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public List<String> getImgList() {
            return Collections.emptyList();
        }

        @Override
        public String getImgUrl() {
            return "http://static.example/gdt/" + posId + ".jpg";
        }

        @Override
        public String getTitle() {
            return "GDT stub ad " + posId;
        }

        @Override
        public String getDesc() {
            return "appId=" + appId;
        }

        @Override
        public String getIconUrl() {
            return "http://static.example/gdt/" + posId + "_icon.png";
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public int getAppStatus() {
            return 0;
        }

        @Override
        public int getPictureWidth() {
            return 1280;
        }

        @Override
        public int getPictureHeight() {
            return 720;
        }
    }
}
