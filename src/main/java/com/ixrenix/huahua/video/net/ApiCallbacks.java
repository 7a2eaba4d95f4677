package com.ixrenix.huahua.video.net;

public final class ApiCallbacks {

    /**
     * Called from each onResponse shown, which runs only after onSuccess.
     */
    public static void handleResponse(ApiCallback apiCallback, ApiResponse response) {

    }

}
