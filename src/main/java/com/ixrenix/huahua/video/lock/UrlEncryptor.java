package com.ixrenix.huahua.video.lock;

import android.content.Context;

/**
 * Prepares a lock-screen news page URL before it is loaded. No signing or encryption scheme for
 * the news pages is known here, so the URL is loaded as given.
 */
public class UrlEncryptor {

    public static String encrypt(Context context, String url) {
        return url;
    }
}
