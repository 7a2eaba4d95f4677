// Stand-in for the Baidu mobads content SDK's request parameters: the SDK is not published in any registry and its
// content service cannot be reached from here. It only keeps what it is given.
package com.baidu.mobads.sdk.api;

public final class CPUAdRequest {

    final int downloadAppConfirmPolicy;

    private CPUAdRequest(Builder builder) {
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public static final class Builder {
        private int downloadAppConfirmPolicy;

        public Builder setDownloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
