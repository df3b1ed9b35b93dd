/*
 * Mutable holder of player layout state: a full-screen flag, container and player sizes, and the
 * video aspect ratio with a default. Only setRatio checks its input; every other setter stores its
 * value as given.
 */
package com.ak.torch.videoplayer.component;

/**
 * 播放器尺寸与全屏状态
 */
public final class AdPlayerController {
    private boolean fullScreen;
    /**
     * width/height and playerWidth/playerHeight are two separate pairs; each setter updates a
     * single value.
     */
    private int width;
    private int height;
    private int playerWidth;
    private int playerHeight;
    /**
     * Stored as width over height, starting at 16:9, which is about 1.778.
     */
    private float ratio = 16f / 9;
    private float defaultRatio = 16f / 9;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPlayerWidth() {
        return playerWidth;
    }

    public void setPlayerWidth(int playerWidth) {
        this.playerWidth = playerWidth;
    }

    public int getPlayerHeight() {
        return playerHeight;
    }

    public void setPlayerHeight(int playerHeight) {
        this.playerHeight = playerHeight;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        // Zero, negative, infinite and NaN ratios are ignored and the previous value is kept; NaN
        // fails the > 0 test.
        if (ratio > 0 && ratio < Float.POSITIVE_INFINITY) {
            this.ratio = ratio;
        }
    }

    public float getDefaultRatio() {
        return defaultRatio;
    }

    public void setDefaultRatio(float defaultRatio) {
        this.defaultRatio = defaultRatio;
    }
}
