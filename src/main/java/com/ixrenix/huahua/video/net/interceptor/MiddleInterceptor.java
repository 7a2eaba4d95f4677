package com.ixrenix.huahua.video.net.interceptor;

import android.text.TextUtils;

import com.ixrenix.huahua.video.net.AppSettings;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored device uuid as header "uuid" and the stored "us" value as header "us". A value
 * that was never stored is left out.
 */
public class MiddleInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String uuid = AppSettings.getDeviceUuid();
        if (!TextUtils.isEmpty(uuid)) {
            builder.header("uuid", uuid);
        }
        String us = AppSettings.getUs();
        if (!TextUtils.isEmpty(us)) {
            builder.header("us", us);
        }
        return chain.proceed(builder.build());
    }
}
