// Stand-in for Tencent GDT SDK's com.qq.e.ads.cfg.VideoOption.
package com.qq.e.ads.cfg;

public final class VideoOption {
    private int autoPlayPolicy;
    private boolean autoPlayMuted;

    public static final class AutoPlayPolicy {
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    public static final class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
