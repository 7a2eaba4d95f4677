/*
 * Singleton that holds the medal task info in one LiveData and refreshes it from two server calls.
 * loadTaskInfo fetches the info, and reportTaskProgress submits progress and takes back the
 * updated info. Every non-null body is passed through refreshReceivableMedals with a null context
 * before it is published, and any error replaces the value with null. loadTaskInfo also forwards
 * the server time to VideoTaskManager. Values are set with setValue, so the callbacks are expected
 * on the main thread.
 */
package com.ixrenix.huahua.video.task.dailytask;

import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixrenix.huahua.video.entity.MedalTaskInfo;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.ApiResponse;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class TaskInfoRepository {

    /**
     * Created once when the class loads; the private constructor prevents a second instance, so
     * every TaskInfoViewModel shares this LiveData.
     */
    private static TaskInfoRepository INSTANCE = new TaskInfoRepository();

    private MutableLiveData<MedalTaskInfo> taskInfo;

    private TaskInfoRepository() {
    }

    public static TaskInfoRepository getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<MedalTaskInfo> getTaskInfo() {
        if (taskInfo == null) {
            taskInfo = new MutableLiveData<>();
        }
        return taskInfo;
    }

    protected void loadTaskInfo() {
        ApiClient.enqueueCall(ApiClient.getTaskService().getMedalTasks(), new ApiCallback<MedalTaskInfo>() {

            // Gets the raw response after onSuccess and passes its server time to syncServerTime.
            @Override
            public void onResponse(ApiResponse<MedalTaskInfo> response) {
                VideoTaskManager.getInstance().syncServerTime(response.status.serverTime);
            }

            @Override
            public void onSuccess(@Nullable MedalTaskInfo result) {
                // Server results get a null context; claimReward passes a real one. No body
                // leaves the task info empty.
                if (result != null) result.refreshReceivableMedals(null);
                getTaskInfo().setValue(result);
            }

            @Override
            public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                getTaskInfo().setValue(null);
            }
        });
    }

    /**
     * type and conditionValue are sent as given, with a fixed task code. A successful body counts
     * one finished task and publishes the new (totalNumber, totalAmount) pair. A null body leaves
     * everything unchanged, while an error clears the task info to null.
     */
    protected void reportTaskProgress(int type, int conditionValue) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskCode", "D00007");
        // beginTime is the time of the call.
        map.put("beginTime", System.currentTimeMillis());
        map.put("type", type);
        map.put("conditionValue", conditionValue);
        ApiClient.enqueueCall(ApiClient.getTaskService().reportMedalTask(JsonUtils.toRequestBody(map)), new ApiCallback<MedalTaskInfo>() {
            @Override
            public void onSuccess(@Nullable MedalTaskInfo result) {
                if (result == null) return;
                result.refreshReceivableMedals(null);
                AppSettings.markFinishOneTask();
                getTaskInfo().setValue(result);
                VideoTaskManager.getInstance().getRewardPairLiveData().setValue(new Pair<>(result.totalNumber,result.totalAmount));
            }

            @Override
            public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                getTaskInfo().setValue(null);
            }
        });

    }

}
