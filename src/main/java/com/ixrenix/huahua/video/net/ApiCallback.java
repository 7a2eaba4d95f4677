package com.ixrenix.huahua.video.net;

import androidx.annotation.Nullable;

/**
 * enqueueCall calls onSuccess then onResponse on code 200; otherwise only onFailure.
 */
public interface ApiCallback<T> {

    void onSuccess(@Nullable T result);

    void onResponse(ApiResponse<T> apiResponse);

    void onFailure(@Nullable Throwable throwable, boolean isNetworkError);

}
