/*
 * Shows a web page passed in the "extra" string over the keyguard, with a progress bar and a title
 * bar fed by the chrome client. Every navigation, the first load included, goes through
 * WebLoader.load instead of the WebView's own loading. Any download the page starts is fetched
 * with okdownload into the app's files directory. When it completes, an .apk is installed, or the
 * install-packages permission is requested first on Android O and later. apkPath carries the file
 * across that permission round trip.
 */
package com.ixrenix.huahua.video.lock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.download.DownloadHelper;
import com.ixrenix.huahua.video.util.ApkInstaller;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.view.TitleBar;
import com.liulishuo.okdownload.DownloadTask;
import com.ring.mvshow.video.R;

/**
 * 通用新闻h5页面
 */
public class NewsH5DetailActivity extends BaseActivity {
    private ProgressBar progressBar;
    private WebView webView;
    private TitleBar titleBar;

    private String apkPath;

    private String url;


    /**
     * 判断当前点击 url 是否为baidu 广告URL
     */
    private boolean isBaiduAdUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (TextUtils.equals(host, "cpro.baidu.com")) {
            return true;
        }
        return false;
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, NewsH5DetailActivity.class);
        intent.putExtra("extra", url);
        context.startActivity(intent);
    }

    private void installDownloadedApk(DownloadTask task) {
        // Stored in a field because onRequestPermissionsResult installs the same file once
        // permission is granted.
        apkPath = task.getFile().getAbsolutePath();
        if (!TextUtils.isEmpty(apkPath)) {
            if (apkPath.endsWith(".apk")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android O and later, an unknown-source install needs this permission.
                    // Request code 100 leads back to onRequestPermissionsResult.
                    if (getPackageManager().canRequestPackageInstalls()) {
                        ApkInstaller.install(this, apkPath);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 100);
                    }
                } else {
                    ApkInstaller.install(this, apkPath);
                }
            }
        }
    }

    private void downloadApk(String url) {
        DownloadHelper dh = new DownloadHelper(App.getInstance().getApplicationContext());

        dh.init();

        // 下载
        DownloadTask.Builder ab = new DownloadTask.Builder(url, getFilesDir().getAbsolutePath(), null);
        // Progress callbacks are limited to one every 100 ms.
        ab.setMinIntervalMillisCallbackProcess(100);
        DownloadTask task = ab.build();

        // The completion listener captures this task, so installDownloadedApk reads the finished
        // file's path from it.
        dh.setOnCompleteListener(() -> {
            installDownloadedApk(task);
        });
        task.enqueue(dh);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            // Checks the URL the activity was opened with, not the current page. A page opened on
            // the ad host closes on back even after it has navigated further.
            if (isBaiduAdUrl(url)) {
                this.finish();
            } else {
                webView.goBack();
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // TYPE_APPLICATION_PANEL is set together with the keyguard flags above. On O_MR1 and
        // later, setShowWhenLocked also places the page over the lock screen.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }

        setContentView(R.layout.activity_news_h5_detail);
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress);
        // 基本设置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        // 移除系统注入的 JS 接口
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition,
                                        String mimetype,
                                        long contentLength) {
                Logger.info("onDownloadStart url = " + url + " , userAgent = " + userAgent);
                // Every download the page starts is treated as an APK download, whatever its mime
                // type.
                downloadApk(url);
            }
        });

        url = getIntent().getStringExtra("extra");
        // The first load also goes through WebLoader, the same path as later navigations.
        WebLoader.load(this, webView, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy so that its resources are freed when the
        // activity ends.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 如果用户允许安装,安装
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Ignores requestCode and re-checks the permission directly. If installs are still not
            // allowed, it opens the unknown-sources settings screen for this package instead.
            if (this.getPackageManager().canRequestPackageInstalls()) {
                ApkInstaller.install(this, apkPath);
            } else {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100, which matches the bar's default maximum.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleBar.setTitle(title);
        }
    }

    /**
     * webViewClient
     */
    private class DetailWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The bar is shown at each page start and hidden at its finish, so it reappears for
            // every navigation.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时交由默认处理（取消加载）
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true stops the WebView from loading the URL itself; WebLoader.load decides
            // how to open it. This overload serves newer API levels, and the String overload below
            // covers older ones.
            WebLoader.load(NewsH5DetailActivity.this, view, request.getUrl().toString());

            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebLoader.load(NewsH5DetailActivity.this, view, url);

            return true;
        }

    }
}
