/*
 * Opens the system installer for an APK at a file path, and does nothing when the path is empty or
 * no file exists there.
 */
package com.ixrenix.huahua.video.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 APK（7.0 起经 FileProvider "包名.fileProvider" 授权）。
 */
public class ApkInstaller {

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void install(Context context, String path) {
        if (!fileExists(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Below Android 7.0 a plain file URI is passed; from 7.0 on, a FileProvider content URI
        // with a read grant is passed, and its authority must match the provider declared for the
        // app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        } else {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
