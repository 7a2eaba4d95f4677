/*
 * ViewModel over the TaskInfoRepository singleton; it starts a server load when it is constructed.
 * It edits the shared MedalTaskInfo object in place and sets the same object back, so every
 * observer of the repository sees the change. Both clearing methods zero the amount field;
 * claimReward first recomputes receivable medals with a real context.
 */
package com.ixrenix.huahua.video.task.dailytask;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ixrenix.huahua.video.entity.MedalTaskInfo;

public class TaskInfoViewModel extends ViewModel {
    private TaskInfoRepository repository;

    public TaskInfoViewModel() {
        repository = TaskInfoRepository.getInstance();
        loadTaskInfo();
    }

    public void clearPendingReward() {
        MedalTaskInfo infoValue = getTaskInfo().getValue();
        // Skips the set when amount is already 0, so observers are not notified of a non-change.
        if (infoValue != null && infoValue.amount != 0) {
            infoValue.amount = 0;
            repository.getTaskInfo().setValue(infoValue);
        }
    }

    public LiveData<MedalTaskInfo> getTaskInfo() {
        return repository.getTaskInfo();
    }

    public void loadTaskInfo() {
        repository.loadTaskInfo();
    }

    public void reportTaskProgress(int type, int conditionValue) {
        repository.reportTaskProgress(type, conditionValue);
    }

    public void claimReward(Context context) {
        MedalTaskInfo infoValue = getTaskInfo().getValue();
        if (infoValue != null) {
            infoValue.refreshReceivableMedals(context);
            infoValue.amount = 0;
            // Observers are notified with the same object reference that was modified.
            repository.getTaskInfo().setValue(infoValue);
        }
    }

}
