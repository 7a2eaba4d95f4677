// Stand-in for the ad-report SDK's event (com.app.ad.matrix): the SDK is not published in any registry and its report
// server cannot be reached from here. It only keeps what it is given.
package com.app.ad.matrix;

public final class MatrixEvent {

    private final String packageName;
    private final String versionCode;
    private final String versionName;
    private final String event;
    private final String sdkName;
    private final String adnName;
    private final String slotId;

    private MatrixEvent(Builder builder) {
        packageName = builder.packageName;
        versionCode = builder.versionCode;
        versionName = builder.versionName;
        event = builder.event;
        sdkName = builder.sdkName;
        adnName = builder.adnName;
        slotId = builder.slotId;
    }

    @Override
    public String toString() {
        return "MatrixEvent{event=" + event + ", sdkName=" + sdkName + ", adnName=" + adnName + ", slotId=" + slotId
                + ", packageName=" + packageName + ", versionCode=" + versionCode + ", versionName=" + versionName + "}";
    }

    public static final class Builder {
        private String packageName;
        private String versionCode;
        private String versionName;
        private String event;
        private String sdkName;
        private String adnName;
        private String slotId;

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setSdkName(String sdkName) {
            this.sdkName = sdkName;
            return this;
        }

        public Builder setAdnName(String adnName) {
            this.adnName = adnName;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public MatrixEvent build() {
            return new MatrixEvent(this);
        }
    }
}
