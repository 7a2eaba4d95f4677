// Stand-in for the Fun ad SDK's init configuration: the SDK is not published in any registry and its ad networks
// cannot be reached from here. It only keeps what it is given.
package com.fun.ad.sdk;

import android.content.Context;

public final class AdConfig {

    final Context context;
    final String appName;
    final String appId;
    final String channel;
    final int mode;
    final boolean logEnabled;
    final boolean testMode;
    final boolean useTextureView;

    private AdConfig(Builder builder) {
        context = builder.context;
        appName = builder.appName;
        appId = builder.appId;
        channel = builder.channel;
        mode = builder.mode;
        logEnabled = builder.logEnabled;
        testMode = builder.testMode;
        useTextureView = builder.useTextureView;
    }

    @Override
    public String toString() {
        return "AdConfig{appName=" + appName + ", appId=" + appId + ", channel=" + channel + ", mode=" + mode
                + ", logEnabled=" + logEnabled + ", testMode=" + testMode + ", useTextureView=" + useTextureView + "}";
    }

    public static final class Builder {
        private final Context context;
        private String appName;
        private String appId;
        private String channel;
        private int mode;
        private boolean logEnabled;
        private boolean testMode;
        private boolean useTextureView;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setUseTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
