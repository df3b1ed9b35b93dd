/*
 * Immutable video playback options: autoplay, sound and a label, created only through Builder. The
 * builder's defaults are autoplay on, sound off and an empty label. Each setter returns the
 * builder so calls can be chained. build copies the builder's current values, so changing the
 * builder afterwards does not alter options that were already built.
 */
package com.ak.torch.core.loader;

/**
 * 视频播放选项
 */
public final class TorchVideoOption {
    private final boolean autoPlay;
    private final boolean sound;
    private final String label;

    private TorchVideoOption(Builder builder) {
        this.autoPlay = builder.autoPlay;
        this.sound = builder.sound;
        this.label = builder.label;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean getSound() {
        return sound;
    }

    public String getLabel() {
        return label;
    }

    public static final class Builder {
        private boolean autoPlay = true;
        private boolean sound = false;
        private String label = "";

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setSound(boolean sound) {
            this.sound = sound;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public TorchVideoOption build() {
            return new TorchVideoOption(this);
        }
    }
}
