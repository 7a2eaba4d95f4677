/*
 * Opens one web page whose title and address come as extras in the starting intent: start builds
 * that intent, onCreate reads both extras back to fill the title bar and load the page, back
 * presses step through the page's own history before leaving the screen, and the WebView is
 * destroyed with the activity.
 */
package com.ixrenix.huahua.video.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.view.TitleBar;
import com.ring.mvshow.video.R;

/**
 * Shows one web page (user agreement, privacy policy) under a title bar.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    /**
     * The extra keys "title" and "url" written here are the ones onCreate reads back, so both
     * sides must change together.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TitleBar titleBar = findViewById(R.id.web_title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.web_view);
        // Links open inside this page instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the WebView has history, and only closes the screen
        // once it reaches the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
