package com.ixrenix.huahua.video.cache;

import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.AppSettings;

/**
 * Records a played video id: it joins the played-id set (AppSettings) and the set is reported to
 * the server (api/v1/report/played), which clears it on success.
 */
public class VideoCacheUtil {

    public static void record(String videoId) {
        AppSettings.addVideoPlayId(videoId);
        ApiClient.reportVideoPlayedIds();
    }
}
