// Stand-in for the CSJ (Pangle) ad SDK's TTAdConfig, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private String appId;
    private String data;

    public String getAppId() {
        return appId;
    }

    public String getData() {
        return data;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /** The settings as a JSON array of {"name", "value"}. */
        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
