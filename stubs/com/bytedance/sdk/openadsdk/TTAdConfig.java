// Stand-in for ByteDance CSJ (Pangle) SDK's com.bytedance.sdk.openadsdk.TTAdConfig.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    String appId;
    TTCustomUI customUI;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder customUI(TTCustomUI customUI) {
            config.customUI = customUI;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
