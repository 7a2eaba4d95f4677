/*
 * Writes a small file into the app's external "apk" directory, turns it into a content URI through
 * the androidx FileProvider under the package name plus ".fileProvider" authority, and checks both
 * the URI's exact form and that the content resolver reads back the same bytes.
 */
package com.ixrenix.huahua.video.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The APK a task downloads is handed to the installer through the app's FileProvider (TaskFragment.installApk). */
@RunWith(RobolectricTestRunner.class)
public class MangoFileProviderTest {

    @Test
    public void downloadedApkIsSharedThroughTheProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The authority must match a provider the app declares; getUriForFile throws
        // IllegalArgumentException when no such provider covers the file's directory.
        String authority = context.getPackageName() + ".fileProvider";

        File apk = new File(context.getExternalFilesDir("apk"), "com_example_app_1.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk".getBytes());
        }
        Uri uri = FileProvider.getUriForFile(context, authority, apk);

        // The URI carries the root name "apk" and the file name, not the directory on disk.
        assertEquals("content://com.ring.mvshow.video.fileProvider/apk/com_example_app_1.apk", uri.toString());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals("apk", new String(in.readAllBytes()));
        }
    }
}
