package com.ixrenix.huahua.video.lock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ixrenix.huahua.video.util.Logger;

/**
 * Loads a link of a news page: web pages open in the given WebView, any other scheme (app links,
 * market://, tel: ...) is handed to the app that handles it.
 */
public class WebLoader {

    public static void load(Context context, WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // No app handles this link: the page stays where it is.
            Logger.log("WebLoader no handler for " + url);
        }
    }
}
