/*
 * Loads remote settings through two independent requests sent by init: a market config whose JSON
 * keys are copied into AppSettings by applyConfig, and an ad config list whose entries are saved
 * by session id. Both callbacks sync server time on success and ignore failures, so a failed
 * request keeps whatever AppSettings already holds.
 */
package com.ixrenix.huahua.video.net;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.entity.AdSessionInfo;
import com.ixrenix.huahua.video.entity.SidListInfo;
import com.ixrenix.huahua.video.event.LoginEvent;
import com.ixrenix.huahua.video.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 配置方案
 */
public class ConfigManager {

    public static void init() {
        Call<ApiResponse<String>> call = ApiClient.getApiService().getConfig("market");
        ApiClient.enqueueCall(call, new ApiCallback<String>() {
            @Override
            public void onSuccess(@Nullable String result) {
                // result holds the config as a JSON string that applyConfig parses again; a null
                // or empty one changes nothing.
                if (!TextUtils.isEmpty(result)) {
                    applyConfig(result);
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallbacks.handleResponse(this, response);
            }

            @Override
            public void onFailure(@Nullable Throwable throwable, boolean isNetworkError) {

            }
        });

        // fetchUrl takes an absolute URL, so this request bypasses the video-host base; baseUrl
        // still redirects it when api.base is set.
        ApiClient.enqueueCall(ApiClient.getApiService().fetchUrl(ApiClient.baseUrl("https://ad-config.example/api/v1/config/ad")), new ApiCallback<SidListInfo>() {
            @Override
            public void onSuccess(@Nullable SidListInfo result) {
                if (result == null || result.sids == null || result.sids.isEmpty()) {
                    return;
                }
                for (AdSessionInfo item : result.sids) {
                    // Entries with an empty sessionId are skipped; each other entry is stored
                    // under its own sessionId.
                    if (!TextUtils.isEmpty(item.sessionId)) {
                        Logger.log("save adConfig:" + item.toString());
                        AppSettings.setAdConfig(item.sessionId, item);
                    }
                }

            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallbacks.handleResponse(this, response);
            }

            @Override
            public void onFailure(@Nullable Throwable throwable, boolean isNetworkError) {

            }

        });
    }

    private static void applyConfig(String config) {

        Logger.print("Config=====>\n" + config);

        try {
            // Parsing happens before any setter runs, so malformed JSON throws here, is logged
            // below and leaves every setting unchanged.
            JSONObject json = new JSONObject(config);

            // Each key is read with an opt method, so a missing key or one that cannot be
            // converted stores the fallback: {"ad_banner_interval":3} sets 3 here and resets every
            // other setting to its default instead of keeping the earlier value.
            AppSettings.setVBi(json.optInt("ad_banner_interval", 5));

            AppSettings.setNewsIndex(json.optInt("ad_news_interval", 5));

            AppSettings.setNare(json.optBoolean("ad_news_loop_enable", false));

            AppSettings.setVCad(json.optInt("ad_end_duration", 5));

            AppSettings.setVdle(json.optBoolean("ad_video_detail_loop_enable", false));

            AppSettings.setVdi(json.optInt("ad_video_detail_interval", 5));

            AppSettings.setVLr(json.optDouble("video_lock_ratio", 0.2));

            AppSettings.setVOAr(json.optDouble("opening_ad_ratio", 0.2));

            AppSettings.setTvnar(json.optDouble("tiny_video_native_ratio", 0.2));

            AppSettings.setNe(json.optBoolean("news_enable", false));

            AppSettings.setNBCpuId(json.optString("news_baidu_cpu_id", "YOUR_BAIDU_CPU_ID"));

            AppSettings.setLsvc(json.optString("lock_video_channel", "15020"));

            AppSettings.setNtp(json.optString("notification_time_points", "8,20"));

            AppSettings.setVBubbleIndex(json.optInt("video_bubble_interval", 60));

            AppSettings.setVBubbleEnabled(json.optBoolean("video_bubble_enable", true));

            AppSettings.setLsvrConfig(json.optString("lock_screen_config", "0.25,0.25,0.25,0.25"));

            AppSettings.setShowYouthMode(json.optBoolean("show_youth_mode", true));
            AppSettings.setHotVideoOnlyForPaidUser(json.optBoolean("hot_video_only_for_paid_user", true));
            AppSettings.setShowHomeTab(json.optBoolean("show_home_tab", true));
            AppSettings.setShowTinyTab(json.optBoolean("show_tiny_tab", false));
            AppSettings.setShowTaskTab(json.optBoolean("show_task_tab", false));
            AppSettings.setShowAllVc(json.optBoolean("show_all_categories", false));

            // Posted only after every setting is written, and only when parsing succeeded, so
            // subscribers read the new values.
            EventBus.getDefault().post(new LoginEvent());
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }
}
