package com.ixrenix.huahua.video.net;

import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;

public final class ApiCallbacks {

    /**
     * Called from each onResponse shown, which runs only after onSuccess. Every answer carries the
     * server time, which is kept like VideoTaskManager's own responses do, so a new server day
     * resets the daily task progress whichever request sees it first.
     */
    public static void handleResponse(ApiCallback apiCallback, ApiResponse response) {
        VideoTaskManager.getInstance().syncServerTime(response.status.serverTime);
    }

}
