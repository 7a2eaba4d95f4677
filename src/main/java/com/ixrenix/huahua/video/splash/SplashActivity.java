/*
 * Decides on launch between the privacy dialogs and the home page: once the stored agreement flag
 * is set, onCreate goes straight to toMain. Agreeing in either dialog stores the flag and records
 * the event before leaving, so the dialogs appear only until the first agreement.
 */
package com.ixrenix.huahua.video.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.MainActivity;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.dialog.PrivacyStep1Dialog;
import com.ixrenix.huahua.video.dialog.PrivacyStep2Dialog;
import com.ixrenix.huahua.video.net.AppSettings;

/**
 * 启动页：首次启动先弹隐私协议（两步），同意后进入主页。带 "tab" 的启动（锁屏页的 Tab 按钮）把它原样转给
 * MainActivity。
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.splashPageShow();
        if (AppSettings.isPriA()) {
            toMain();
        } else {
            showPrivacyStep1();
        }
    }

    private void showPrivacyStep1() {
        new PrivacyStep1Dialog(this, agreed -> {
            if (agreed) {
                onPrivacyAgreed();
            } else {
                showPrivacyStep2();
            }
        }).show();
    }

    /**
     * 第二步只在第一步拒绝后出现：再拒绝就退出应用。
     */
    private void showPrivacyStep2() {
        new PrivacyStep2Dialog(this, agreed -> {
            if (agreed) {
                onPrivacyAgreed();
            } else {
                finish();
            }
        }).show();
    }

    private void onPrivacyAgreed() {
        AppSettings.setPriA(true);
        EventTracker.splashPagePrivacy();
        toMain();
    }

    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // -1 stands for no tab, so only a tab the caller actually passed is forwarded; a passed
        // value of -1 is dropped.
        int tab = getIntent().getIntExtra("tab", -1);
        if (tab != -1) {
            intent.putExtra("tab", tab);
        }
        startActivity(intent);
        EventTracker.splashPageFinished();
        // Finishing removes the splash from the back stack, so pressing back on the home page does
        // not return here.
        finish();
    }
}
