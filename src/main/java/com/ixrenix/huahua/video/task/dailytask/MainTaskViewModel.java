/*
 * ViewModel facade over the VideoTaskManager singleton: it exposes the manager's sign-in,
 * daily-task and duration-progress LiveData and forwards task actions to it. It holds no state of
 * its own, and onCleared does nothing beyond the parent call. Pairing addTaskListener with
 * removeTaskListener is therefore left to the caller. Each getter returns the manager's own
 * LiveData, so all screens share the same values.
 */
package com.ixrenix.huahua.video.task.dailytask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixrenix.huahua.video.entity.SignInInfo;
import com.ixrenix.huahua.video.entity.TaskDataInfo;
import com.ixrenix.huahua.video.entity.VideoDurationTask;
import com.ixrenix.huahua.video.util.DateUtil;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.task.listener.AttributeCallback;

import java.util.Calendar;

/**
 * 管理任务状态和奖励信息的ViewModel类
 */
public class MainTaskViewModel extends ViewModel {

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public void addTaskListener(AttributeCallback listener) {
        VideoTaskManager.getInstance().addListener(listener);
    }

    /**
     * Compares calendar days in the device's default time zone. A new sign-in is requested only
     * when the last sign-in falls on a different day.
     */
    public void checkDailyReset() {
        long lastTime = AppSettings.getLastSignInTime();
        // 使用 DateUtil 进行日期判断
        Calendar lastDate = Calendar.getInstance();
        // The stored time is interpreted as epoch milliseconds. Example: a last sign-in at 23:50
        // and a check at 00:10 the next day fall on different days, so sign-in is requested even
        // though only 20 minutes have passed.
        lastDate.setTimeInMillis(lastTime);
        Calendar currentDate = Calendar.getInstance();
        if (!DateUtil.isSameDay(lastDate, currentDate)) {
            // The false flag is passed unchanged; what it selects is decided inside
            // VideoTaskManager.
            VideoTaskManager.getInstance().requestSignIn(false);
        }
    }

    /**
     * 主动刷新任务进度
     */
    public void refreshTasks() {
        VideoTaskManager.getInstance().updateTaskProgress();
    }

    public void advanceRound() {
        VideoTaskManager.getInstance().advanceRound();
    }

    /**
     * 更新任务状态
     *
     * @param code  任务代码
     * @param state 任务状态
     */
    public void updateTaskStatus(String code, boolean state) {
        VideoTaskManager.getInstance().updateTaskStatus(code, state);
    }

    /**
     * 获取签到信息
     *
     * @return 当前签到信息
     */
    public MutableLiveData<SignInInfo> getSignInInfo() {
        return VideoTaskManager.getInstance().getSignInLiveData();
    }

    /**
     * 获取任务列表
     *
     * @return 当前任务列表
     */
    public MutableLiveData<TaskDataInfo> getTaskListLiveData() {
        return VideoTaskManager.getInstance().getDailyTasksLiveData();
    }

    /**
     * 获取任务执行进度
     *
     * @return 当前任务时间
     */
    public MutableLiveData<VideoDurationTask> getTaskProgress() {
        return VideoTaskManager.getInstance().getCircleLiveData();
    }

    public void requestTimedTask() {
        VideoTaskManager.getInstance().requestTimedTask();
    }

    /**
     * Reads the current value synchronously. Before any progress has been set the value is null,
     * so the method returns false.
     */
    public boolean isFinished() {
        VideoDurationTask value = getTaskProgress().getValue();
        return value != null && value.isAllDone();
    }

    public void removeTaskListener(AttributeCallback listener) {
        VideoTaskManager.getInstance().removeListener(listener);
    }

    /**
     * Passes the status to updateD00005Task.
     */
    public void setAdTaskStatus(int status) {
        VideoTaskManager.getInstance().updateD00005Task(status);
    }
}
