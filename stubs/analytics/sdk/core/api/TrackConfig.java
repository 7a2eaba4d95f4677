// Stand-in for the analytics SDK's configuration (analytics.sdk.core.api): the SDK is not published in any registry
// and its collection server cannot be reached from here. It only keeps what it is given.
package analytics.sdk.core.api;

import android.content.Context;

public final class TrackConfig {

    final String channelName;
    final String market;
    final boolean debug;
    final int appVersionCode;

    private TrackConfig(Builder builder) {
        channelName = builder.channelName;
        market = builder.market;
        debug = builder.debug;
        appVersionCode = builder.appVersionCode;
    }

    @Override
    public String toString() {
        return "TrackConfig{channelName=" + channelName + ", market=" + market + ", debug=" + debug
                + ", appVersionCode=" + appVersionCode + "}";
    }

    public static final class Builder {
        private String channelName;
        private String market;
        private boolean debug;
        private int appVersionCode;

        public Builder(Context context) {
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setMarket(String market) {
            this.market = market;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public TrackConfig build() {
            return new TrackConfig(this);
        }
    }
}
