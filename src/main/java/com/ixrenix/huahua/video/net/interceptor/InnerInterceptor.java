package com.ixrenix.huahua.video.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the time the request leaves the app, in epoch milliseconds, as header "timestamp".
 */
public class InnerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("timestamp", String.valueOf(System.currentTimeMillis()))
                .build());
    }
}
