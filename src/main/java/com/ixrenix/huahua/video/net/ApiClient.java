/*
 * Builds the HTTP stack and sends requests with it: one OkHttpClient backs a Retrofit for the
 * video host and another for the task host, each made on first use and cached in static fields,
 * with every base URL passed through baseUrl. enqueueCall maps each reply onto the ApiCallback
 * methods, and the helpers below wrap single endpoints on top of it, two of them syncing server
 * time from onResponse.
 */
package com.ixrenix.huahua.video.net;

import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.entity.VideoPage;
import com.ixrenix.huahua.video.net.interceptor.InnerInterceptor;
import com.ixrenix.huahua.video.net.interceptor.MiddleInterceptor;
import com.ixrenix.huahua.video.net.interceptor.OuterInterceptor;
import com.ixrenix.huahua.video.util.JsonUtils;
import com.ixrenix.huahua.video.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();

    /**
     * Video-host Retrofit, built once in createService and reused for every service class; the
     * task host has its own instance.
     */
    private static Retrofit retrofit;

    private static ApiService apiService;
    private static ApiService taskService;
    /**
     * Shared by both Retrofit instances, so they share timeouts, interceptors and connection pool.
     */
    private static OkHttpClient okHttpClient;

    /**
     * The one setting for the app's base URLs. With -Dapi.base=http://HOST:PORT/ (ending in "/")
     * the video host, the task host, the ad config URL and the web news pages all go to that
     * server, keeping their paths; without it each given URL is used as it is.
     */
    public static String baseUrl(String url) {
        String base = System.getProperty("api.base");
        return base == null ? url : base + url.substring(url.indexOf('/', "https://".length()) + 1);
    }

    private static <T> T createService(Class<T> serviceClass) {
        // Only the first call builds it, so the base URL, converter and client are fixed from then
        // on.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl("https://video-api.example/"));
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(createHttpClient());
            retrofit = builder.build();
        }
        return retrofit.create(serviceClass);
    }

    public static ApiService getApiService() {
        if (apiService == null) {
            apiService = createService(ApiService.class);
        }
        return apiService;
    }

    public static OkHttpClient createHttpClient() {

        if (okHttpClient == null) {
            // CLEARTEXT is listed beside MODERN_TLS because OkHttp refuses plain http URLs, such
            // as an http api.base, unless a cleartext spec is present.
            ConnectionSpec cs = ConnectionSpec.MODERN_TLS;
            ConnectionSpec http = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            builder.connectionSpecs(Arrays.asList(cs, http));
            // Application interceptors run in the order added, so OuterInterceptor sees each
            // request first and its response last.
            builder.addInterceptor(new OuterInterceptor());
            builder.addInterceptor(new MiddleInterceptor());
            builder.addInterceptor(new InnerInterceptor());
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    public static void fetchRelatedVideos(final Callback<List<Video>> callback) {
        Call<ApiResponse<VideoPage>> call = getApiService().getRelatedVideos(AppSettings.getYouthMode());
        ApiClient.enqueueCall(call, new ApiCallback<VideoPage>() {
            @Override
            public void onSuccess(@Nullable VideoPage result) {
                // The callback hears only a non-empty list; an empty page or any failure leaves it
                // uncalled.
                if (result != null && result.videos != null && !result.videos.isEmpty()) {
                    if (callback != null) {
                        callback.onResult(result.videos);
                    }
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                // Replacing the default onResponse means onFailure(ApiResponse) is not called;
                // this only syncs server time.
                ApiCallbacks.handleResponse(this, response);
            }

            @Override
            public void onFailure(@Nullable Throwable throwable, boolean isNetworkError) {

            }
        });
    }

    public static ApiService getTaskService() {
        if (taskService == null) {
            // Separate Retrofit with the same ApiService and OkHttpClient, so any ApiService
            // method can reach either host; it leaves the shared retrofit field alone.
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl("https://task-api.example/"));
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(createHttpClient());
            taskService = builder.build().create(ApiService.class);
        }
        return taskService;
    }

    public static <T> void enqueueCall(Call<ApiResponse<T>> call, ApiCallback<T> callback) {
        call.enqueue(new retrofit2.Callback<ApiResponse<T>>() {
            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t, isNetworkError(t));
                }
            }

            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                if (callback == null) {
                    return;
                }
                // An HTTP error or missing body becomes IOException("response_fail") and goes
                // through the same onFailure as transport errors.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new IOException("response_fail"));
                    return;
                }
                ApiResponse<T> rsp = response.body();

                // Example: a body {"message":{"code":401,"messageInfo":"expired"}} becomes
                // MException("401","expired") passed to onFailure(t, false). On 200, onSuccess
                // runs before onResponse, so result handling ends before the server-time sync.
                if (rsp.isSuccess()) {
                    callback.onSuccess(rsp.getResult());
                    callback.onResponse(response.body());
                } else {
                    onFailure(call, new MException(String.valueOf(rsp.status.code), rsp.status.message));
                }
            }
        });
    }

    /**
     * Resolves a video id to its play URL. The listener hears only a non-empty URL; on a failure it
     * is never called.
     */
    public static void fetchPlayUrl(final String videoId, final Callback<String> listener) {
        // Only onSuccess is overridden, so the default onResponse reaches the empty
        // onFailure(ApiResponse) and no server time is synced.
        ApiClient.enqueueCall(getApiService().getPlayUrl(videoId), new ApiCallback<String>() {
            @Override
            public void onSuccess(@Nullable String result) {
                if (result != null && !result.isEmpty()) {
                    listener.onResult(result);
                }
            }
        });
    }

    public static void reportVideoPlayedIds() {
        Set<String> videoPlaySet = AppSettings.getVideoPlaySet();
        if (videoPlaySet == null || videoPlaySet.isEmpty()) {
            Logger.log(TAG, "reportVideoPlayedIdsPeriodic video empty");
            return;
        }
        // A stored set {"12","34"} sends {"videoIds":[12,34]} in the set's iteration order; a
        // non-numeric entry makes parseInt throw before anything is sent.
        List<Integer> videoIds = new ArrayList<>();
        Iterator<String> i = videoPlaySet.iterator();
        while (i.hasNext()) {
            videoIds.add(Integer.parseInt(i.next()));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("videoIds", videoIds);
        Call<ApiResponse<Void>> call = getApiService().postReportPlayed(JsonUtils.toRequestBody(map));
        ApiClient.enqueueCall(call, new ApiCallback<Void>() {
            @Override
            public void onSuccess(@Nullable Void result) {
                // Cleared only after a code-200 reply, so a failed report keeps the ids for the
                // next call.
                AppSettings.clearVideoPlaySet();
                Logger.log(TAG, "reportVideoPlayedIdsPeriodic success");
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

    public static boolean isNetworkError(Throwable throwable) {
        // Always false, so every failure reaches callbacks with isNetworkError false.
        return false;
    }

}
