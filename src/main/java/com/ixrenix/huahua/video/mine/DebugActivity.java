/*
 * Debug screen whose buttons act directly on shared singletons. It installs the newest .apk in the
 * app's external "apk" folder, and it queues the notification worker once through WorkManager. It
 * also writes a typed server time into VideoTaskManager and a typed token into UserSession. Both
 * inputs are filled with the current values at creation, so confirming unchanged text writes the
 * same value again.
 */
package com.ixrenix.huahua.video.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.base.NotifyManager;
import com.ixrenix.huahua.video.binding.ActivityDebugBinding;
import com.ixrenix.huahua.video.entity.UserInfo;
import com.ixrenix.huahua.video.net.UserSession;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.util.ApkInstaller;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;

import java.io.File;

/**
 * 调试页面：install the last downloaded app, post the daily video notification now, set the
 * server time and the session token.
 */
public class DebugActivity extends BaseActivity {

    private ActivityDebugBinding binding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DebugActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDebugBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.installApkText.setOnClickListener(v -> installLastApk());
        // A one-time request runs NotifyWork once, without setting up any repeating schedule.
        binding.postNotifyText.setOnClickListener(v ->
                WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(NotifyManager.NotifyWork.class)));
        binding.timeInput.setText(String.valueOf(VideoTaskManager.getInstance().getServerTime()));
        binding.timeConfirmButton.setOnClickListener(v -> setServerTime(binding.timeInput.getText().toString().trim()));
        binding.tokenInput.setText(UserSession.getInstance().getToken());
        binding.tokenConfirmButton.setOnClickListener(v -> setToken(binding.tokenInput.getText().toString().trim()));
    }

    /**
     * The newest file of the folder the download task saves its APKs in.
     */
    private void installLastApk() {
        // getExternalFilesDir returns null when external storage is unavailable, and listFiles
        // returns null when the path is not a readable directory. In both cases the loop is
        // skipped and the empty-folder toast shows.
        File dir = getExternalFilesDir("apk");
        File[] files = dir != null ? dir.listFiles() : null;
        File last = null;
        if (files != null) {
            for (File file : files) {
                // Keeps the .apk with the largest lastModified. Example: a.apk at 1000 and b.apk
                // at 2000 picks b.apk. Other file types are skipped, and on a tie the file seen
                // first stays.
                if (file.getName().endsWith(".apk") && (last == null || file.lastModified() > last.lastModified())) {
                    last = file;
                }
            }
        }
        if (last == null) {
            ToastUtil.show(R.string.install_package_file_empty);
            return;
        }
        ApkInstaller.install(this, last.getAbsolutePath());
    }

    /**
     * Milliseconds; a time on another day resets the daily task counters, as a new server day does.
     */
    private void setServerTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        // The trimmed text is read as a decimal number of milliseconds; empty input returns above
        // without changing anything.
        VideoTaskManager.getInstance().syncServerTime(Long.parseLong(time));
        ToastUtil.show(R.string.set_success);
    }

    private void setToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // With no stored user, a fresh UserInfo carries only the token, and its other fields keep
        // their defaults.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.accessToken = token;
        UserSession.getInstance().setUserInfo(userInfo);
        ToastUtil.show(R.string.set_success);
    }
}
