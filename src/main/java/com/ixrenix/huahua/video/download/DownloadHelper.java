/*
 * Connects OkDownload's listener callbacks to the app. Call init before any task starts so that a
 * download singleton exists. One of the setOnCompleteListener overloads then fills the shared
 * fields that progress and taskEnd read. Progress becomes a whole percentage only when reporting
 * was asked for. The completion Runnable runs only when a task ends with EndCause.COMPLETED; any
 * other end cause, such as an error or a cancel, only logs.
 */
package com.ixrenix.huahua.video.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.util.Logger;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

/**
 * 下载任务的监听：下载完成后执行设置的动作；需要时把下载百分比写到任务页的下载进度
 * （VideoTaskManager.getDownloadProgressLiveData()）。回调在主线程。
 */
public class DownloadHelper extends DownloadListener1 {
    private final Context context;
    /**
     * Null means a finished download only logs.
     */
    private Runnable onComplete;
    private boolean reportProgress;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * 下载前调用：OkDownload 尚未初始化（清单里没有它的 Provider）时用本 Context 建立实例。
     */
    public void init() {
        try {
            // with() throws IllegalStateException when no instance exists and none can be created
            // from a provider context; the catch then installs one built from this helper's
            // context.
            OkDownload.with();
        } catch (IllegalStateException e) {
            OkDownload.setSingletonInstance(new OkDownload.Builder(context).build());
        }
    }

    /**
     * Leaves reportProgress as it was: false on a new helper, or whatever an earlier two-argument
     * call set.
     */
    public void setOnCompleteListener(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    /**
     * @param reportProgress 为 true 时下载百分比写入 VideoTaskManager.getDownloadProgressLiveData()
     */
    public void setOnCompleteListener(Runnable onComplete, boolean reportProgress) {
        this.onComplete = onComplete;
        this.reportProgress = reportProgress;
    }

    @Override
    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
        Logger.log("download start " + task.getUrl());
    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
        // A total of zero or less means the length is unknown, which would also divide by zero.
        // Example: 3,500,000 of 10,000,000 bytes gives 350,000,000 / 10,000,000 = 35. The
        // multiplication is done in long before dividing so small ratios don't truncate to 0.
        // LiveData.setValue must run on the main thread.
        if (reportProgress && totalLength > 0) {
            VideoTaskManager.getInstance().getDownloadProgressLiveData().setValue((int) (currentOffset * 100 / totalLength));
        }
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
        Logger.log("download end " + cause + " " + task.getUrl());
        // Only a successful end runs the action.
        if (cause == EndCause.COMPLETED && onComplete != null) {
            onComplete.run();
        }
    }
}
