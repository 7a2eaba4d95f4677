/*
 * Singleton that keeps the charging-task state in LiveData and updates it from three sources:
 * TickTimer callbacks, server calls through ApiClient, and the local store in VideoRepository.
 * refreshUserTasks registers this object with TickTimer and fetches the score total, then starts
 * the timer on either outcome. From then on the TimerListener callbacks post the running flag, the
 * elapsed time and the balance. stopTracking and setTracking finish the timer and unregister this
 * listener. Server answers that carry a list replace the saved ScoreInvalid list, which
 * loadLocalTasks reads back.
 */
package com.ixrenix.huahua.video.task.dailytask;

import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.util.JsonUtils;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.ChargeGoldInfo;
import com.ixrenix.huahua.video.entity.ChargeScoreInfo;
import com.ixrenix.huahua.video.entity.ScoreInvalid;
import com.ixrenix.huahua.video.entity.TotalScoreInfo;
import com.ixrenix.huahua.video.helper.TickTimer;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.callback.TimerListener;
import com.ring.mvshow.video.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeRepository implements TimerListener {

    /**
     * Created eagerly when the class loads, and the private constructor blocks any other instance,
     * so every view model reads the same LiveData.
     */
    private static ChargeRepository INSTANCE = new ChargeRepository();

    /**
     * The server total lives here, while goldBalance holds the balance from the timer. All these
     * fields stay null until their getter first runs, so reading a public field directly can give
     * null; the getters are the way in.
     */
    private MutableLiveData<Long> totalScore;
    public MutableLiveData<ChargeGoldInfo> chargeGoldResult;
    public MutableLiveData<List<ScoreInvalid>> taskList;
    public MutableLiveData<Long> goldBalance;
    public MutableLiveData<Long> chargeTime;
    public MutableLiveData<Boolean> taskRunning;
    public MutableLiveData<ChargeScoreInfo> chargeScoreResult;

    private ChargeRepository() {
    }

    public static ChargeRepository getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStart() {
        getTaskRunning().postValue(true);
    }

    /**
     * The timer balance goes to two places: this repository's goldBalance and VideoTaskManager's
     * charge-points LiveData, which takes an int, so the long is narrowed for that copy.
     */
    @Override
    public void onProgress(long balance) {
        getGoldBalance().postValue(balance);
        VideoTaskManager.getInstance().getChargePointsLiveData().postValue((int) balance);
    }

    @Override
    public void onStop() {
        getTaskRunning().postValue(false);
    }

    /**
     * totalMs is posted exactly as the timer reports it.
     */
    @Override
    public void onTick(long totalMs) {
        getChargeTime().postValue(totalMs);
    }


    /**
     * Each getter here creates its LiveData on the first call and reuses it after that. Balance,
     * time and score start at 0L and running starts at false, so new observers get a value at
     * once. The result and list LiveData start with no value.
     */
    public MutableLiveData<ChargeScoreInfo> getChargeScoreResult() {
        if (chargeScoreResult == null) {
            chargeScoreResult = new MutableLiveData<>();
        }
        return chargeScoreResult;
    }

    public MutableLiveData<Long> getGoldBalance() {
        if (goldBalance == null) {
            goldBalance = new MutableLiveData<>(0L);
        }
        return goldBalance;
    }

    public MutableLiveData<Long> getChargeTime() {
        if (chargeTime == null) {
            chargeTime = new MutableLiveData<>(0L);
        }
        return chargeTime;
    }

    public MutableLiveData<Long> getTotalScore() {
        if (totalScore == null) {
            totalScore = new MutableLiveData<>(0L);
        }
        return totalScore;
    }

    public MutableLiveData<ChargeGoldInfo> getChargeGoldResult() {
        if (chargeGoldResult == null) {
            chargeGoldResult = new MutableLiveData<>();
        }
        return chargeGoldResult;
    }

    public MutableLiveData<List<ScoreInvalid>> getTaskList() {
        if (taskList == null) {
            taskList = new MutableLiveData<>();
        }
        return taskList;
    }

    /**
     * 获取金币余额
     */
    public void refreshTotalScore() {
        // A null body and an error both reset the total to 0. Only a real result replaces the
        // saved task list. Unlike refreshUserTasks, this neither registers with TickTimer nor
        // starts it.
        ApiClient.enqueueCall(ApiClient.getTaskService().getTotalScore(),
                new ApiCallback<TotalScoreInfo>() {
                    @Override
                    public void onSuccess(@Nullable TotalScoreInfo result) {
                        if (result == null) {
                            getTotalScore().postValue(0L);
                        } else {
                            getTotalScore().postValue(result.total);
                            saveTaskList(result.list);
                        }
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                        getTotalScore().postValue(0L);
                    }
                });
    }


    public MutableLiveData<Boolean> getTaskRunning() {
        if (taskRunning == null) {
            taskRunning = new MutableLiveData<>(false);
        }
        return taskRunning;
    }


    /**
     * Reads the store on the calling thread. An empty list is posted as null, so observers see one
     * "no tasks" value whether the store returned null or an empty list.
     */
    public void loadLocalTasks() {
        List<ScoreInvalid> invalidTasks = VideoRepository.getScoreInvalids();
        if (invalidTasks == null || invalidTasks.isEmpty()) {
            getTaskList().postValue(null);
        } else {
            getTaskList().postValue(invalidTasks);
        }
    }

    /**
     * 积分兑换打款
     */
    public void exchangeGold() {
        ApiClient.enqueueCall(ApiClient.getTaskService().exchangeGold(),
                new ApiCallback<ChargeGoldInfo>() {
                    @Override
                    public void onSuccess(@Nullable ChargeGoldInfo result) {
                        if (result != null) {
                            // A successful exchange with a body counts as one finished task before
                            // the toast and the results are published.
                            AppSettings.markFinishOneTask();
                            ToastUtil.show(App.getInstance().getString(R.string.exchange_success_tips, result.number));
                            getChargeGoldResult().postValue(result);
                            // setValue, unlike the postValue calls around it, must run on the main
                            // thread, so this line relies on the callback being delivered there.
                            // The pair is (totalNumber, totalAmount).
                            VideoTaskManager.getInstance().getRewardPairLiveData().setValue(new Pair<>(result.totalNumber, result.totalAmount));
                        }
                        // While the phone is charging, the fuller refresh runs, which also
                        // re-registers with and restarts the tick timer.
                        if (VideoTaskManager.getInstance().isCharging()) {
                            refreshUserTasks();
                        } else {
                            refreshTotalScore();
                        }
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                        // A failed exchange shows a fixed message and still refreshes, using the
                        // same charging check as the success path.
                        ToastUtil.show(App.getInstance().getString(R.string.exchange_fail_tips));
                        if (VideoTaskManager.getInstance().isCharging()) {
                            refreshUserTasks();
                        } else {
                            refreshTotalScore();
                        }
                    }
                });
    }

    /**
     * This object is added as a timer listener before the request is queued, so ticks from the
     * timer started in either callback reach it. The start sits in both callbacks, so the timer
     * runs whatever the response.
     */
    public void refreshUserTasks() {
        // 金币余额刷新
        TickTimer.getInstance().addListeners(this);

        ApiClient.enqueueCall(ApiClient.getTaskService().getTotalScore(),
                new ApiCallback<TotalScoreInfo>() {
                    @Override
                    public void onSuccess(@Nullable TotalScoreInfo result) {
                        if (result == null) {
                            getTotalScore().postValue(0L);
                        } else {
                            getTotalScore().postValue(result.total);
                            // The saved task list is replaced only when the response has a body.
                            saveTaskList(result.list);
                        }
                        TickTimer.getInstance().start();
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                        getTotalScore().postValue(0L);
                        TickTimer.getInstance().start();
                    }
                });
    }

    /**
     * Passes false to TickTimer.finish and unregisters.
     */
    public void stopTracking() {
        setTracking(false);
    }

    /**
     * The flag is handed straight to TickTimer.finish. Removing the listener afterwards means
     * later ticks no longer update this repository's LiveData.
     */
    public void setTracking(boolean finish) {
        TickTimer.getInstance().finish(finish);
        TickTimer.getInstance().removeListener(this);
    }

    /**
     * Worked values: startTime 1000 and endTime 61000 give duration 60000, in the callers' units.
     * startScore 500 and scoreBalance 320 give score 180. When refreshAfter is true, the task refresh
     * runs after both success and error.
     */
    public void submitTaskRecord(long startTime, long endTime, long startScore, long scoreBalance, boolean refreshAfter) {
        Map<String, Object> map = new HashMap<>();
        // The JSON body holds a fixed task code, the start time, the elapsed span and the points
        // used, which is the start score minus the current balance.
        map.put("taskCode", "D00001");
        map.put("beginTime", startTime);
        map.put("duration", (endTime - startTime));
        map.put("score", (startScore - scoreBalance));
        ApiClient.enqueueCall(ApiClient.getTaskService().submitTaskRecord(JsonUtils.toRequestBody(map)),
                new ApiCallback<ChargeScoreInfo>() {
                    @Override
                    public void onSuccess(@Nullable ChargeScoreInfo result) {
                        if (result != null) {
                            saveTaskList(result.list);
                        }
                        // The result is posted even when it is null, so observers must handle a
                        // null ChargeScoreInfo. The saved list changes only when there is a body.
                        getChargeScoreResult().postValue(result);
                        if (refreshAfter) {
                            refreshUserTasks();
                        }
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable, boolean customizeToastTipMessage) {
                        // An error posts no result. Only the optional refresh runs.
                        if (refreshAfter) {
                            refreshUserTasks();
                        }
                    }
                });
    }

    /**
     * Deleting before saving replaces the stored list instead of merging into it.
     */
    public void saveTaskList(List<ScoreInvalid> invalidList) {
        VideoRepository.deleteScoreInvalids();
        VideoRepository.saveScoreInvalids(invalidList);
    }
}
