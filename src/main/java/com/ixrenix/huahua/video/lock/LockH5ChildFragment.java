package com.ixrenix.huahua.video.lock;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.base.BaseFragment;
import com.ixrenix.huahua.video.download.DownloadHelper;
import com.ixrenix.huahua.video.util.ApkInstaller;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.view.LightTextView;
import com.liulishuo.okdownload.DownloadTask;
import com.ring.mvshow.video.R;

public class LockH5ChildFragment extends BaseFragment {
    private String url;

    private LightTextView loadingView;
    private WebView webView;
    private String apkPath;

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }

    private void installApk(DownloadTask downloadTask) {
        apkPath = downloadTask.getFile().getAbsolutePath();
        if (!TextUtils.isEmpty(apkPath) && apkPath.endsWith(".apk")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The download may end after this page left its activity: the app's context installs.
                boolean granted = App.getInstance().getPackageManager().canRequestPackageInstalls();
                if (granted) {
                    ApkInstaller.install(App.getInstance(), apkPath);
                } else if (isAdded()) {
                    requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 100);
                }

            } else {
                ApkInstaller.install(App.getInstance(), apkPath);
            }
        }
    }

    public static LockH5ChildFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("extra", url);
        LockH5ChildFragment fragment = new LockH5ChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void startDownload(String url) {
        DownloadHelper downloadHelper = new DownloadHelper(App.getInstance().getApplicationContext());
        downloadHelper.init();
        DownloadTask.Builder builder = new DownloadTask.Builder(url, getActivity().getFilesDir().getAbsolutePath(), null);
        builder.setMinIntervalMillisCallbackProcess(100);
        DownloadTask downloadTask = builder.build();
        downloadHelper.setOnCompleteListener(() -> installApk(downloadTask));
        downloadTask.enqueue(downloadHelper);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("extra");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_news_h5_child, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean granted = getActivity().getPackageManager().canRequestPackageInstalls();
            if (granted) {
                ApkInstaller.install(getActivity(), apkPath);
            } else {
                final Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                final Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.loading_text);
        webView = view.findViewById(R.id.web_view);

        // 让WebView能够执行javaScript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        final WebViewClient otherClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                NewsH5DetailActivity.start(getActivity(), url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NewsH5DetailActivity.start(getActivity(), url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        };

        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // after the first page, links open in the detail activity
                webView.setWebViewClient(otherClient);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        };

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress > 95) {
                    hideLoading();
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Logger.debug("onDownloadStart url = " + url + " , userAgent = " + userAgent);
                startDownload(url);
            }
        });

        String encryptUrl = UrlEncryptor.encrypt(getContext(), url);
        Logger.debug("LockH5ChannelFragment encryptUrl -> " + encryptUrl);
        webView.loadUrl(encryptUrl);
    }
}
