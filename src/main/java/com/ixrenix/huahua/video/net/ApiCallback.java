package com.ixrenix.huahua.video.net;

import androidx.annotation.Nullable;

/**
 * enqueueCall calls onSuccess then onResponse on code 200; otherwise only onFailure.
 * Callbacks are written in two shapes: onResponse/onFailure(Throwable, boolean), or
 * onFailure(ApiResponse)/onError(Throwable, boolean). Each pair is one callback under two names,
 * so only onSuccess must be implemented.
 */
public interface ApiCallback<T> {

    void onSuccess(@Nullable T result);

    default void onResponse(ApiResponse<T> apiResponse) {
        onFailure(apiResponse);
    }

    default void onFailure(@Nullable Throwable throwable, boolean isNetworkError) {
        onError(throwable, isNetworkError);
    }

    /**
     * Same as onResponse: runs after onSuccess with the whole response.
     */
    default void onFailure(ApiResponse apiResponse) {
    }

    /**
     * Same as onFailure(Throwable, boolean).
     */
    default void onError(@Nullable Throwable throwable, boolean isNetworkError) {
    }

}
