// Stand-in for Tencent GDT SDK's com.qq.e.ads.nativ.NativeMediaADData: one plain image ad (not an app download).
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class NativeMediaADData {
    private final String appId;
    private final String posId;
    private NativeMediaAD.NativeMediaADListener listener;
    private final JSONObject q = new JSONObject();
    private boolean exposed;
    private boolean playing;

    NativeMediaADData(String appId, String posId, NativeMediaAD.NativeMediaADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
        try {
            q.put("pic_width", 1280).put("pic_height", 720);
        } catch (JSONException ignored) {
        }
    }

    public String getTitle() {
        return "GDT stub ad " + posId;
    }

    public String getDesc() {
        return "appId=" + appId;
    }

    public String getImgUrl() {
        return "http://static.example/gdt/" + posId + ".jpg";
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public String getIconUrl() {
        return "http://static.example/gdt/" + posId + "_icon.png";
    }

    public boolean isAPP() {
        return false;
    }

    public int getECPM() {
        return -1;
    }

    public int getAdPatternType() {
        return 1;
    }

    public int getAPPStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public boolean equalsAdData(NativeMediaADData other) {
        return this == other;
    }

    public void preLoadVideo() {
        post(2);
    }

    public void onExposured(View view) {
        if (!exposed) {
            exposed = true;
            post(0);
        }
    }

    public void onClicked(View view) {
        post(1);
    }

    /**
     * Binds nothing, and play, stop and resume below only flip the playing flag, unlike GDT, which
     * plays the ad's video in the bound MediaView.
     */
    public void bindView(MediaView mediaView, boolean useDefaultController) {
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void destroy() {
        playing = false;
        listener = null;
    }

    private void post(final int event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (event == 0) {
                    listener.onADExposure(NativeMediaADData.this);
                } else if (event == 1) {
                    listener.onADClicked(NativeMediaADData.this);
                } else {
                    listener.onADVideoLoaded(NativeMediaADData.this);
                }
            }
        });
    }
}
