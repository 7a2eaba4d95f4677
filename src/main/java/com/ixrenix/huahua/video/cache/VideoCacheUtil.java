package com.ixrenix.huahua.video.cache;

import com.ixrenix.huahua.video.net.ApiClient;

/**
 * Reports a played video id: every caller has just put it in its played-id set (AppSettings), and
 * the landscape set is reported to the server (api/v1/report/played), which clears it on success;
 * the short-video set goes with VideoTaskManager's report.
 */
public class VideoCacheUtil {

    public static void record(String videoId) {
        ApiClient.reportVideoPlayedIds();
    }
}
