/*
 * Tracks how long videos play and turns that time into task progress and reward reports to a task
 * server, publishing every result through LiveData objects that the UI observes. Player callbacks
 * start and pause a shared LongCountdownTimer, and its ticks fill a five second step circle and
 * count down to the next round step. Elapsed play time is kept in LocalStorage as round totals,
 * daily totals and per-video watch times. Report methods send task codes to the task service, and
 * their success callbacks update the reward totals, the cached task list and the registered
 * AttributeCallback listeners. syncServerTime compares each response's server time with the last
 * saved one and clears every daily counter when the calendar day changes.
 */
package com.ixrenix.huahua.video.task.dailytask;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;

import com.ixrenix.huahua.video.util.DateUtil;
import com.ixrenix.huahua.video.util.JsonUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.util.ThreadUtil;
import com.ixrenix.huahua.video.entity.DoubledTaskInfo;
import com.ixrenix.huahua.video.entity.NumberDrawInfo;
import com.ixrenix.huahua.video.entity.RewardInfo;
import com.ixrenix.huahua.video.entity.SignInInfo;
import com.ixrenix.huahua.video.entity.StepState;
import com.ixrenix.huahua.video.entity.TaskDataInfo;
import com.ixrenix.huahua.video.entity.TaskInfo;
import com.ixrenix.huahua.video.entity.VideoDurationTask;
import com.ixrenix.huahua.video.event.StateEvent;
import com.ixrenix.huahua.video.event.SyncEvent;
import com.ixrenix.huahua.video.helper.CountdownHelper;
import com.ixrenix.huahua.video.helper.LongCountdownTimer;
import com.ixrenix.huahua.video.net.ApiCallback;
import com.ixrenix.huahua.video.net.ApiClient;
import com.ixrenix.huahua.video.net.ApiResponse;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.LocalStorage;
import com.ixrenix.huahua.video.task.listener.AttributeCallback;
import com.ixrenix.huahua.video.player.listener.VideoPlayListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Receives three kinds of callbacks: LongCountdownTimer ticks in onTimerTick, player state changes
 * in onVideoPlayChanged, and CountdownHelper ticks and finish in onCountdownTick and
 * onCountdownFinish.
 */
public class VideoTaskManager implements LongCountdownTimer.TickCallback, VideoPlayListener, CountdownHelper.CountdownListener {
    /**
     * Created eagerly, so the field initializer of videoCircleLiveData reads LocalStorage through
     * loadCircleEntity as soon as the class is first used.
     */
    private static VideoTaskManager INSTANCE = new VideoTaskManager();
    /**
     * Last task list from refreshTaskList; null means not yet loaded or the last load failed, and
     * several methods start a refresh when they find null here.
     */
    private MutableLiveData<TaskDataInfo> dailyTasksLiveData = new MutableLiveData<>();
    /**
     * Round step task with countdown state; refreshCircle recomputes it and onTimerTick counts its
     * startTime down once per second.
     */
    private MutableLiveData<VideoDurationTask> circleLiveData = new MutableLiveData<>();
    private MutableLiveData<NumberDrawInfo> numberDrawLiveData = new MutableLiveData<>();
    private MutableLiveData<SignInInfo> signInLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> downloadProgressLiveData = new MutableLiveData<>(0);
    private MutableLiveData<Integer> downloadStateLiveData = new MutableLiveData<>(100);
    private MutableLiveData<String> downloadPackageLiveData = new MutableLiveData<>();
    /**
     * Remaining time from CountdownHelper, or null once the countdown has finished.
     */
    private MutableLiveData<Long> countdownLiveData = new MutableLiveData<>();
    /**
     * A HashSet, so adding the same callback twice registers it only once; notifyListenersAsync
     * calls every entry on the UI thread.
     */
    private Set<AttributeCallback> listeners = new HashSet<>();
    /**
     * Five second step circle, seeded from the copy saved under k_video_circle_entity or a new
     * StepState when none is saved.
     */
    private MutableLiveData<StepState> videoCircleLiveData = new MutableLiveData<>(loadCircleEntity());
    private MutableLiveData<Boolean> tasksEnabled;
    /**
     * Pair of currTimes and maxTimes from the timed task; created lazily by getProgressLiveData.
     */
    private MutableLiveData<Pair<Integer, Integer>> progressLiveData;
    /**
     * Pair of totalNumber and totalAmount; this field stays null until getRewardPairLiveData first
     * runs, so code should read it through that getter.
     */
    public MutableLiveData<Pair<Long, Long>> rewardLiveData;
    /**
     * elapsedRealtime at the start of playback; 0 means nothing is playing, which turns
     * onVideoPlayEnd into a no-op.
     */
    private long playStartTime = 0;
    /**
     * elapsedRealtime at recordVideoStart for per-video watch time; 0 means no video is being
     * timed.
     */
    private long videoStartTime;
    private String currentVideoId;
    private MutableLiveData<Boolean> chargingLiveData = new MutableLiveData<>(false);
    private MutableLiveData<Integer> chargePointsLiveData = new MutableLiveData<>(0);
    private MutableLiveData<Bundle> batteryLiveData = new MutableLiveData<>();

    /**
     * Adds the time since recordVideoStart to the saved watch time of the current video. Example:
     * started at 10000, ended at 16000, so 6000 ms is added; with 8000 ms already stored and a
     * known length of 12000 ms, the sum 14000 is capped to 12000.
     */
    private void recordVideoEnd() {
        Logger.d("Task", "DailyMedal-recordVideoEnd called");

        // A second end without a new start returns here, because the first end reset
        // videoStartTime.
        if (videoStartTime == 0) return;

        if (TextUtils.isEmpty(currentVideoId)) return;

        long duration = SystemClock.elapsedRealtime() - videoStartTime;
        // Reset before saving so a repeated call cannot add the same span again.
        videoStartTime = 0;

        Logger.d("Task", "<<<DailyMedal:video end:" + duration);

        HashMap<String, Long> watchMap = getMedalWatchTimes();
        // The map read back from storage may lack this id on the first end of a video, so absent
        // counts as 0.
        long actualTime = watchMap.containsKey(currentVideoId) ? watchMap.get(currentVideoId) : 0L;
        actualTime += duration;

        // watched time never exceeds the known length of the video
        HashMap<String, Long> durationMap = getMedalVideoDuration();
        if (durationMap.containsKey(currentVideoId)) {
            long totalDuration = durationMap.get(currentVideoId);
            // A stored length of 0 or less means unknown and leaves the sum uncapped.
            if (actualTime > totalDuration && totalDuration > 0) {
                actualTime = totalDuration;
            }
        }

        watchMap.put(currentVideoId, actualTime);

        saveMedalWatchTimes(watchMap);

        // Clearing the id makes a later end without a start return early at the id check.
        currentVideoId = null;

        Logger.log("===>DailyMedalMap:" + watchMap.toString());

        // Stops the shared timer, so onTimerTick receives no ticks until playback starts it again.
        LongCountdownTimer.getInstance().pause();
        // Posts a SyncEvent on the default EventBus so subscribers can reread the medal counts.
        postCircleEvent();
    }

    /**
     * Returns the live StepState, or a fresh one that is not stored in the LiveData until a caller
     * sets it.
     */
    private StepState getCircleEntity() {
        StepState stepState = getVideoCircleLiveData().getValue();
        return stepState == null ? new StepState() : stepState;
    }

    /**
     * duration arrives in seconds and is stored in milliseconds; for example 30 becomes 30000.
     */
    private void recordVideoStart(String videoId, long duration) {
        Logger.d("Task", "DailyMedal-recordVideoStart called");

        Logger.d("Task", ">>>DailyMedal:video start:" + videoId);
        videoStartTime = SystemClock.elapsedRealtime();
        currentVideoId = videoId;

        HashMap<String, Long> durationMap = getMedalVideoDuration();
        // Only the first positive length for an id is kept; later or non-positive lengths are
        // ignored.
        if (!durationMap.containsKey(currentVideoId) && duration > 0) {
            durationMap.put(videoId, duration * 1000);
            saveMedalVideoDuration(durationMap);
        }
        Logger.log("===>DailyVideoDurationMap:" + durationMap.toString());

        // Registering here lets onTimerTick run while this video plays.
        LongCountdownTimer.getInstance().addCallbacks(this);
        LongCountdownTimer.getInstance().start();
    }

    private HashMap<String, Long> getMedalWatchTimes() {
        Object o = LocalStorage.getInstance().getObject("k_daily_medal_video_watch_time");
        // The stored value is cast without a check; after a day change syncServerTime stores null,
        // so an empty map is returned.
        return o == null ? new HashMap<>() : (HashMap<String, Long>) o;
    }

    /**
     * Daily play time of regular videos in milliseconds, added to in onVideoPlayEnd and cleared by
     * syncServerTime.
     */
    private long getDailyVideoDuration() {
        return LocalStorage.getInstance().getLong("k_daily_video_duration", 0);
    }

    /**
     * Daily play time of type 1 videos in milliseconds, kept apart from the regular total.
     */
    private long getDailyTinyVideoDuration() {
        return LocalStorage.getInstance().getLong("k_daily_tiny_video_duration", 0);
    }

    private HashMap<String, Long> getMedalVideoDuration() {
        Object o = LocalStorage.getInstance().getObject("k_daily_medal_video_duration");
        return o == null ? new HashMap<>() : (HashMap<String, Long>) o;
    }

    private void saveMedalWatchTimes(HashMap<String, Long> map) {
        LocalStorage.getInstance().putObject("k_daily_medal_video_watch_time", map);
    }

    private void saveDailyVideoDuration(long duration) {
        LocalStorage.getInstance().putLong("k_daily_video_duration", duration);
    }

    private void saveDailyTinyVideoDuration(long duration) {
        LocalStorage.getInstance().putLong("k_daily_tiny_video_duration", duration);
    }

    /**
     * Private so getInstance is the only way to reach the manager.
     */
    private VideoTaskManager() {
    }

    public static VideoTaskManager getInstance() {
        return INSTANCE;
    }

    private void saveMedalVideoDuration(HashMap<String, Long> duration) {
        LocalStorage.getInstance().putObject("k_daily_medal_video_duration", duration);
    }

    /**
     * Round counters measure progress toward the current round's steps; they are cleared when
     * every step of a round is rewarded or the day changes.
     */
    private void saveRoundVideoDuration(long duration) {
        LocalStorage.getInstance().putLong("k_round_video_duration", duration);
    }

    private void saveRoundTinyDuration(long duration) {
        LocalStorage.getInstance().putLong("k_round_video_tiny_duration", duration);
    }

    private long getRoundVideoDuration() {
        return LocalStorage.getInstance().getLong("k_round_video_duration", 0);
    }

    private void saveVideoPlayStartTime(long playStartTime) {
        LocalStorage.getInstance().putLong("k_video_play_start_time", playStartTime);
    }

    private long getRoundTinyDuration() {
        return LocalStorage.getInstance().getLong("k_round_video_tiny_duration", 0);
    }

    /**
     * Starts CountdownHelper with this as listener, so ticks arrive in onCountdownTick and the end
     * in onCountdownFinish.
     */
    private void registerTaskListener() {
        CountdownHelper.getInstance().addListeners(this);
        CountdownHelper.getInstance().start();
    }

    /**
     * Two clocks are used: elapsedRealtime measures the play span, and the wall clock time is
     * saved as beginTime for the task reports.
     */
    private void onVideoPlayStart(int type) {
        playStartTime = SystemClock.elapsedRealtime();
        Logger.d("Task", "video play start ");
        saveVideoPlayStartTime(System.currentTimeMillis());
        LongCountdownTimer.getInstance().addCallbacks(this);
        LongCountdownTimer.getInstance().start();
    }

    /**
     * Lazily creates the reward pair starting at 0 and 0, so observers always get a non-null first
     * value.
     */
    public MutableLiveData<Pair<Long, Long>> getRewardPairLiveData() {
        if (rewardLiveData == null) {
            rewardLiveData = new MutableLiveData<>(new Pair<>(0L, 0L));
        }
        return rewardLiveData;
    }

    /**
     * Type 2 gives today's counted medal videos, type 3 today's medal watch minutes, and any other
     * type 0.
     */
    public int getTodayValue(int taskType) {
        if (taskType == 2) {
            return getTodayMedalVideoCount();
        } else if (taskType == 3) {
            return getTodayMedalDuration();
        }
        return 0;
    }

    /**
     * Removing a callback that was never added leaves the set unchanged.
     */
    public void removeListener(AttributeCallback callback) {
        listeners.remove(callback);
    }

    /**
     * The response is not used; success and failure both do nothing beyond the default onResponse.
     */
    public void reportDownloadPackage(final String taskCode, final String packageName) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskCode", taskCode);
        map.put("downloadPkg", packageName);
        ApiClient.enqueueCall(ApiClient.getTaskService().reportDownload(JsonUtils.toRequestBody(map)), new ApiCallback<String>() {
            @Override
            public void onSuccess(@Nullable String data) {

            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {

            }
        });
    }

    /**
     * 上报CMS累计视频的播放id
     */
    public void reportVideoPlayedIds() {
        // Each saved id must be decimal integer text, since Integer.parseInt throws
        // NumberFormatException otherwise.
        Set<String> ids = AppSettings.getCmsVideoPlaySet();
        if (ids == null || ids.isEmpty()) {
            Logger.d("Task", "reportVideoPlayedIdsPeriodic cms video empty");
            return;
        }
        List<Integer> videoIds = new ArrayList<>();
        for (String id : ids) {
            videoIds.add(Integer.parseInt(id));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("videoIds", videoIds);
        ApiClient.enqueueCall(ApiClient.getApiService().postReportPlayed(JsonUtils.toRequestBody(map)), new ApiCallback<Void>() {
            @Override
            public void onSuccess(@Nullable Void data) {
                // 上报视频id之后，缓存清空
                AppSettings.clearCmsVideoPlaySet();
                Logger.d("Task", "reportVideoPlayedIdsPeriodic success");
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {

            }
        });
    }

    public int getDailyVideoStep() {
        return LocalStorage.getInstance().getInt("k_daily_video_task_duration_step", 0);
    }

    /**
     * Reports the bet count for D00008; success marks a finished task before the null check, then
     * publishes the totals and the draw info with number 0 and copies its counters into the task
     * list.
     */
    public void reportBetTask(int numberOfBets) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskCode", "D00008");
        map.put("numberOfBets", numberOfBets);
        ApiClient.enqueueCall(ApiClient.getTaskService().reportBets(JsonUtils.toRequestBody(map)), new ApiCallback<NumberDrawInfo>() {
            @Override
            public void onSuccess(@Nullable NumberDrawInfo data) {
                AppSettings.markFinishOneTask();
                if (data == null) return;
                data.number = 0;
                getRewardPairLiveData().setValue(new Pair<>(data.totalNumber, data.totalAmount));
                numberDrawLiveData.setValue(data);
                updateD00008Task(data);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {
                // Marks the current draw info with extra -1 and sets it again so observers see the
                // failure; when nothing is stored, null is set again.
                NumberDrawInfo currentDrawInfo = numberDrawLiveData.getValue();
                if (currentDrawInfo != null) {
                    currentDrawInfo.extra = -1;
                }
                numberDrawLiveData.setValue(currentDrawInfo);
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }
        });
    }

    /**
     * The request runs synchronously, so this must not be called on the main thread. It returns
     * the reward number, 0 on a failed response or missing data, or -1 when the request could not
     * be sent.
     */
    @WorkerThread
    public int reportTaskDuration(String taskCode, int duration) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskCode", taskCode);
        // objectId carries every video id collected since the last successful report.
        map.put("objectId", getVideoPlayIds());
        map.put("beginTime", getVideoPlayStartTime());
        map.put("duration", duration);
        try {
            Response<ApiResponse<RewardInfo>> response = ApiClient.getTaskService()
                    .reportTask(JsonUtils.toRequestBody(map)).execute();
            if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                RewardInfo data = response.body().data;
                if (data != null) {
                    // postValue is used because this method runs off the main thread.
                    getRewardPairLiveData().postValue(new Pair<>(data.totalNumber, data.totalAmount));
                    return data.number;
                }
            }
        } catch (Exception e) {
            // Covers IOException from execute and any exception while building the request; the -1
            // tells reportProgressSteps to stop.
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Starts a D00008 draw with the current wall clock time; index -1 is set on the answer before
     * it is published, and the reward totals follow.
     */
    public void requestNumberDraw() {
        Map<String, Object> map = new HashMap<>();
        map.put("taskCode", "D00008");
        map.put("beginTime", System.currentTimeMillis());
        ApiClient.enqueueCall(ApiClient.getTaskService().startNumberDraw(JsonUtils.toRequestBody(map)), new ApiCallback<NumberDrawInfo>() {
            @Override
            public void onSuccess(@Nullable NumberDrawInfo data) {
                if (data == null) return;
                data.index = -1;
                numberDrawLiveData.setValue(data);
                getRewardPairLiveData().setValue(new Pair<>(data.totalNumber, data.totalAmount));
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {

            }
        });
    }

    /**
     * Loads the draw state without starting a draw; index -1 and number 0 are set before
     * publishing so no earlier draw result is shown.
     */
    public void requestNumberDrawInfo() {
        ApiClient.enqueueCall(ApiClient.getTaskService().getNumberDrawInfo(), new ApiCallback<NumberDrawInfo>() {
            @Override
            public void onSuccess(@Nullable NumberDrawInfo data) {
                if (data == null) return;
                data.index = -1;
                data.number = 0;
                numberDrawLiveData.setValue(data);
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {

            }
        });
    }

    /**
     * Copies currTimes and maxTimes onto the first daily task with code D00008 and republishes the
     * same TaskDataInfo object; a missing list or missing code leaves it untouched.
     */
    private void updateD00008Task(final NumberDrawInfo data) {
        TaskDataInfo taskDataInfo = getDailyTasksLiveData().getValue();
        if (taskDataInfo == null || taskDataInfo.daily == null || taskDataInfo.daily.tasks == null || taskDataInfo.daily.tasks.size() <= 0) {
            return;
        }

        for (int i = 0; i < taskDataInfo.daily.tasks.size(); i++) {
            if (TextUtils.equals(taskDataInfo.daily.tasks.get(i).taskCode, "D00008")) {
                taskDataInfo.daily.tasks.get(i).currTimes = data.currTimes;
                taskDataInfo.daily.tasks.get(i).maxTimes = data.maxTimes;
                getDailyTasksLiveData().setValue(taskDataInfo);
                return;
            }
        }
    }

    /**
     * This reports one finished five second step; the fixed duration 5 matches the fill time in
     * onTimerTick. With the task tab hidden nothing is sent.
     */
    private void reportStepTask(final StepState stepState) {
        if (!AppSettings.isShowTaskTab()) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("taskCode", "V00002");
        map.put("beginTime", getVideoPlayStartTime());
        map.put("objectId", getVideoPlayIds());
        map.put("duration", 5);
        map.put("round", stepState.step);
        // A single step is never reported as doubled here.
        map.put("doubled", false);
        ApiClient.enqueueCall(ApiClient.getTaskService().reportVideoTask(JsonUtils.toRequestBody(map)), new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(@Nullable RewardInfo data) {
                if (data != null) {
                    getRewardPairLiveData().setValue(new Pair<>(data.totalNumber, data.totalAmount));
                    notifyListenersAsync("V00002", data);
                    // Ids are cleared only after a reward, so the next report's objectId holds
                    // only videos played since.
                    clearVideoPlayIds();
                    // The reward number is written onto the same StepState passed in and
                    // republished.
                    stepState.count = data.number;
                    getVideoCircleLiveData().setValue(stepState);
                }
            }

            @Override
            public void onResponse(ApiResponse<RewardInfo> response) {
                // Overrides the default onResponse to feed the server time into syncServerTime, so
                // the day check runs on each response that reaches here.
                syncServerTime(response.status.serverTime);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {
                // Resetting progress and the finished flag lets onTimerTick refill the step and
                // report it again.
                stepState.progress = 0;
                stepState.setFinished(false);
                getVideoCircleLiveData().setValue(stepState);
            }
        });
    }

    /**
     * Returns the stored id set that addVideoPlayId adds to and reports send as objectId.
     */
    private Set<String> getVideoPlayIds() {
        return LocalStorage.getInstance().getStringSet("k_video_play_ids");
    }

    private long getVideoPlayStartTime() {
        return LocalStorage.getInstance().getLong("k_video_play_start_time", 0);
    }

    /**
     * Sets playCount, duration and startTime on the task from the saved round time. Example: steps
     * at 60000, 180000 and 300000 ms with status 0 and a round total of 100000; the first step
     * past 100000 is index 1, so playCount is 1 and startTime is 80000. If no step qualifies,
     * index 0 is kept and startTime becomes max(60000 - 100000, -1) = -1.
     */
    private void refreshCircle(@NonNull VideoDurationTask task) {
        List<VideoDurationTask.VideoStep> sortedSteps = task.getCurrentSteps();

        // Without steps there is nothing to count down to, so startTime is -1.
        if (sortedSteps == null || sortedSteps.isEmpty()) {
            task.playCount = 0;
            task.duration = getTotalRoundDuration();
            task.startTime = -1;
        } else {
            // Orders the steps by VideoStep's own comparison before searching for the next one.
            Collections.sort(sortedSteps);

            // first step that is not yet reached and not yet rewarded
            int currentReadyPlayPos = 0;
            VideoDurationTask.VideoStep currentReadyStep = sortedSteps.get(currentReadyPlayPos);
            for (int i = 0; i < sortedSteps.size(); i++) {
                VideoDurationTask.VideoStep currentStep = sortedSteps.get(i);
                if (currentStep.getTimeMs() > getTotalRoundDuration() && currentStep.status == 0) {
                    currentReadyPlayPos = i;
                    currentReadyStep = currentStep;
                    break;
                }
            }

            // playCount holds the index of the step being counted toward.
            task.playCount = currentReadyPlayPos;
            task.duration = getTotalRoundDuration();
            // -1 switches off the countdown in onTimerTick.
            if (isVideoDurationLimited()) {
                task.startTime = -1;
            } else {
                task.startTime = Math.max(currentReadyStep.getTimeMs() - getTotalRoundDuration(), -1);
            }
        }
        getCircleLiveData().setValue(task);
    }

    private void postCircleEvent() {
        EventBus.getDefault().post(new SyncEvent());
    }

    /**
     * Runs on a worker thread from updateTaskProgress, since reportProgressSteps blocks on network
     * calls.
     */
    private void reportTinyProgress(final TaskInfo taskInfo) {
        reportProgressSteps(taskInfo, getDailyTinyVideoStep(), getDailyTinyVideoDuration());
    }

    private void clearVideoPlayIds() {
        // Stores an empty set so the next objectId sent starts fresh.
        LocalStorage.getInstance().putStringSet("k_video_play_ids", Collections.<String>emptySet());
    }

    /**
     * Uses the regular video step index and daily regular time for the blocking report.
     */
    private void reportVideoProgress(final TaskInfo taskInfo) {
        reportProgressSteps(taskInfo, getDailyVideoStep(), getDailyVideoDuration());
    }

    /**
     * Calls each callback on the caller's thread; notifyListenersAsync is the variant that moves
     * this to the UI thread.
     */
    private void notifyListeners(String key, Object value) {
        Iterator<AttributeCallback> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AttributeCallback callback = iterator.next();
            callback.onValue(key, value);
        }
    }

    /**
     * Type 1 adds to the tiny counters, any other type to the regular ones. Example: a 12000 ms
     * play of type 1 adds 12000 to both the round tiny and the daily tiny totals.
     */
    private void onVideoPlayEnd(int type) {
        if (playStartTime == 0) return;

        long endTime = SystemClock.elapsedRealtime();
        long duration = endTime - playStartTime;
        playStartTime = 0;
        Logger.d("Task", "video play end , duration = " + duration);

        if (type == 1) {
            saveRoundTinyDuration(getRoundTinyDuration() + duration);
            saveDailyTinyVideoDuration(getDailyTinyVideoDuration() + duration);
        } else {
            saveRoundVideoDuration(getRoundVideoDuration() + duration);
            saveDailyVideoDuration(getDailyVideoDuration() + duration);
        }
        // When isTdg is true the time is still saved but no task progress is checked.
        if (!AppSettings.isTdg()) {
            updateTaskProgress();
        }
        // Pauses the same shared timer that recordVideoEnd pauses.
        LongCountdownTimer.getInstance().pause();
    }

    /**
     * Round progress counts both kinds of video together.
     */
    private long getTotalRoundDuration() {
        return getRoundVideoDuration() + getRoundTinyDuration();
    }

    /**
     * Moves listener calls to the UI thread, so reports finishing on worker threads or in
     * callbacks notify on one thread.
     */
    private void notifyListenersAsync(final String key, final Object value) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyListeners(key, value);
            }
        });
    }

    public int getDailyTinyVideoStep() {
        return LocalStorage.getInstance().getInt("k_daily_tiny_video_task_duration_step", 0);
    }

    /**
     * Clears index and number on the stored draw info and republishes it; with nothing stored it
     * does nothing.
     */
    public void resetNumberDraw() {
        NumberDrawInfo data = numberDrawLiveData.getValue();
        if (data != null) {
            data.index = -1;
            data.number = 0;
            numberDrawLiveData.setValue(data);
        }
    }

    /**
     * Resets progress, then starts a new round when the target is reached or moves one step on
     * otherwise, and publishes the result so ticks fill it again.
     */
    public void advanceCircle() {
        StepState step = getCircleEntity();
        step.resetProgress();
        if (step.isTargetReached()) {
            step.nextRound();
        } else {
            step.advance();
        }
        getVideoCircleLiveData().setValue(step);
    }

    @WorkerThread
    public void reportProgressSteps(final TaskInfo taskInfo, int progressIndex, long totalDuration) {
        if (taskInfo.durations == null) return;

        int totalMoney = 0;
        // An unmet threshold does not end the loop; later entries are still checked.
        for (int i = progressIndex; i < taskInfo.durations.size(); ++i) {
            int duration = taskInfo.durations.get(i);
            if (totalDuration >= duration * 60 * 1000) {
                int reward = reportTaskDuration(taskInfo.taskCode, duration);
                // Unsent, the threshold stays for the next call.
                if (reward < 0) break;
                totalMoney += reward;
                if (TextUtils.equals(taskInfo.taskCode, "D00002")) {
                    // The step advances whatever the server answered, including 0.
                    saveDailyVideoStep(i + 1);
                } else if (TextUtils.equals(taskInfo.taskCode, "D00003")) {
                    saveDailyTinyVideoStep(i + 1);
                }
            }

        }
        // Listeners hear nothing when no reward was positive, even if steps were saved.
        if (totalMoney > 0) {
            final Pair<Integer, Integer> valuePair = new Pair<>(totalMoney, (int) (totalDuration / 60 / 1000));
            notifyListenersAsync(taskInfo.taskCode, valuePair);
        }
    }

    /**
     * Adds to the set read from storage and writes it back, so duplicates collapse into one id.
     */
    public void addVideoPlayId(String videoId) {
        Set<String> set = getVideoPlayIds();
        set.add(videoId);
        LocalStorage.getInstance().putStringSet("k_video_play_ids", set);
    }

    /**
     * Last server time saved by syncServerTime; 0 until the first response.
     */
    public long getServerTime() {
        return LocalStorage.getInstance().getLong("k_http_server_time", 0);
    }

    public MutableLiveData<String> getDownloadPackageLiveData() {
        return downloadPackageLiveData;
    }

    public MutableLiveData<Integer> getDownloadProgressLiveData() {
        return downloadProgressLiveData;
    }

    public void saveDailyVideoStep(int step) {
        LocalStorage.getInstance().putInt("k_daily_video_task_duration_step", step);
    }

    public MutableLiveData<Integer> getDownloadStateLiveData() {
        return downloadStateLiveData;
    }

    public void saveDailyTinyVideoStep(int step) {
        LocalStorage.getInstance().putInt("k_daily_tiny_video_task_duration_step", step);
    }

    /**
     * Returns maxGoldCoin of the N00001 task when isLagLimit is true or N00002 otherwise. 110000
     * is returned when the list is not loaded, which also starts a refresh, and when no task
     * matches.
     */
    public long getRequiredDuration(boolean isLagLimit) {
        String taskCode = isLagLimit ? "N00001" : "N00002";
        TaskDataInfo taskInfo = dailyTasksLiveData.getValue();
        if (taskInfo == null) {
            refreshTaskList();
            return 110000L;
        }

        if (taskInfo.newHand != null && taskInfo.newHand.tasks != null && !taskInfo.newHand.tasks.isEmpty()) {
            for (TaskInfo item : taskInfo.newHand.tasks) {
                if (item.taskCode.equals(taskCode)) {
                    return item.maxGoldCoin;
                }
            }
        }
        return 110000L;
    }

    /**
     * Claims a task reward; on success the result is stamped with the code and doubled flag,
     * listeners are told, and every newHand task with that code is removed before the list is
     * republished.
     */
    public void updateTaskStatus(String doubledTaskCode, boolean isVideo) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskCode", doubledTaskCode);
        map.put("doubled", isVideo);
        ApiClient.enqueueCall(ApiClient.getTaskService().receiveTaskReward(JsonUtils.toRequestBody(map)), new ApiCallback<DoubledTaskInfo>() {
            @Override
            public void onSuccess(@Nullable DoubledTaskInfo data) {
                if (data == null) {
                    return;
                }
                AppSettings.markFinishOneTask();

                getRewardPairLiveData().setValue(new Pair<>(data.totalNumber, data.totalAmount));

                data.taskCode = doubledTaskCode;
                data.doubled = isVideo;
                notifyListenersAsync(doubledTaskCode, data);

                TaskDataInfo taskData = getDailyTasksLiveData().getValue();
                if (taskData != null && taskData.newHand != null) {
                    List<TaskInfo> taskList = taskData.newHand.tasks;
                    // With no newHand list the removal and republish are skipped.
                    if (taskList == null) {
                        return;
                    }
                    Iterator<TaskInfo> iterator = taskList.iterator();
                    while (iterator.hasNext()) {
                        TaskInfo taskInfo = iterator.next();
                        if (TextUtils.equals(doubledTaskCode, taskInfo.taskCode)) {
                            iterator.remove();
                        }
                    }
                    getDailyTasksLiveData().setValue(taskData);
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {

            }
        });
    }

    /**
     * Splits the minutes evenly between tiny and regular time and writes them to both round and
     * daily counters, replacing earlier values. Example: 2.5 gives 150000 ms, cast to long before
     * dividing, so each counter gets 75000. The circle is then recomputed from the new round
     * total.
     */
    public void setRoundDuration(double suggestDuration) {
        long duration = (long) (suggestDuration * 60 * 1000) / 2;
        saveRoundTinyDuration(duration);
        saveRoundVideoDuration(duration);

        saveDailyTinyVideoDuration(duration);
        saveDailyVideoDuration(duration);

        VideoDurationTask item = getCircleLiveData().getValue();
        if (item != null) {
            refreshCircle(item);
        }
    }

    public MutableLiveData<Integer> getChargePointsLiveData() {
        return chargePointsLiveData;
    }

    public void saveServerTime(long time) {
        LocalStorage.getInstance().putLong("k_http_server_time", time);
    }

    public MutableLiveData<Boolean> getChargingLiveData() {
        return chargingLiveData;
    }

    public MutableLiveData<Bundle> getBatteryLiveData() {
        return batteryLiveData;
    }

    /**
     * Reports D00004 with no other fields; success publishes totals and notifies listeners.
     */
    public void requestD00004() {
        Map<String, Object> map = new HashMap<>();
        map.put("taskCode", "D00004");
        ApiClient.enqueueCall(ApiClient.getTaskService().reportTask(JsonUtils.toRequestBody(map)), new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(@Nullable RewardInfo data) {
                if (data !=null) {
                    getRewardPairLiveData().setValue(new Pair<>(data.totalNumber, data.totalAmount));
                    notifyListenersAsync("D00004", data);
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {

            }
        });
    }

    /**
     * Stored true after the last round is rewarded and false on a new day; while true,
     * refreshCircle and onTimerTick keep the countdown off.
     */
    public void saveVideoDurationLimit(boolean isLimited) {
        LocalStorage.getInstance().putBoolean("k_video_duration_limit", isLimited);
    }

    /**
     * Signs in for S00001; only a doubled sign-in marks a finished task, and the device clock is
     * saved as the last sign-in time.
     */
    public void requestSignIn(final boolean isVideo) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskCode", "S00001");
        map.put("doubled", isVideo);
        ApiClient.enqueueCall(ApiClient.getTaskService().signIn(JsonUtils.toRequestBody(map)), new ApiCallback<SignInInfo>() {
            @Override
            public void onSuccess(@Nullable SignInInfo data) {
                if (data == null) return;

                if (isVideo) {
                    AppSettings.markFinishOneTask();
                }
                getRewardPairLiveData().setValue(new Pair<>(data.totalNumber, data.totalAmount));
                AppSettings.setLastSignInTime(System.currentTimeMillis());
                notifyListenersAsync("S00001", data);
                getSignInLiveData().setValue(data);
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {

            }
        });
    }

    /**
     * The initial value is read from AppSettings.getLst once, on first access; later changes there
     * are not seen.
     */
    public MutableLiveData<Boolean> getTasksEnabledLiveData() {
        if (tasksEnabled == null) {
            tasksEnabled = new MutableLiveData<>(AppSettings.getLst() != -1);
        }
        return tasksEnabled;
    }

    public MutableLiveData<SignInInfo> getSignInLiveData() {
        return signInLiveData;
    }

    @Override
    public void onCountdownFinish() {
        // null marks the countdown as over for its observers.
        getCountdownLiveData().setValue(null);
    }

    public MutableLiveData<NumberDrawInfo> getNumberDrawLiveData() {
        return numberDrawLiveData;
    }

    /**
     * Sets status 1 on every newHand task with code N00005 and republishes; an unloaded list
     * starts a refresh instead.
     */
    public void resetDailyTasks() {
        TaskDataInfo taskInfo = dailyTasksLiveData.getValue();
        if (taskInfo == null) {
            refreshTaskList();
            return;
        }

        if (taskInfo.newHand != null && taskInfo.newHand.tasks != null && !taskInfo.newHand.tasks.isEmpty()) {
            for (TaskInfo item : taskInfo.newHand.tasks) {
                if (TextUtils.equals(item.taskCode, "N00005")) {
                    item.setStatus(1);
                }
            }
        }
        getDailyTasksLiveData().setValue(taskInfo);
    }

    /**
     * Forwards play changes to the round and step time tracking with the video type.
     */
    @Override
    public void onVideoPlayChanged(boolean isPlaying, int videoType) {
        if (isPlaying) {
            onVideoPlayStart(videoType);
        } else {
            onVideoPlayEnd(videoType);
        }
    }

    public MutableLiveData<TaskDataInfo> getDailyTasksLiveData() {
        return dailyTasksLiveData;
    }

    /**
     * Publishes each remaining time from CountdownHelper for observers to show.
     */
    @Override
    public void onCountdownTick(long millis) {
        getCountdownLiveData().setValue(millis);
    }

    public MutableLiveData<VideoDurationTask> getCircleLiveData() {
        return circleLiveData;
    }

    /**
     * Sets the given status on each daily D00005 task and republishes; an unloaded list starts a
     * refresh instead.
     */
    public void updateD00005Task(final int status) {
        TaskDataInfo taskDataInfo = getDailyTasksLiveData().getValue();
        if (taskDataInfo == null) {
            refreshTaskList();
            return;
        }

        if (taskDataInfo.daily != null && taskDataInfo.daily.tasks != null && !taskDataInfo.daily.tasks.isEmpty()) {
            for (TaskInfo task : taskDataInfo.daily.tasks) {
                if (TextUtils.equals(task.taskCode, "D00005")) {
                    task.setStatus(status);
                }
            }
        }
        getDailyTasksLiveData().setValue(taskDataInfo);
    }

    @Override
    public void onTimerTick(long millis) {
        // the step progress fills up within five seconds of playback
        StepState step = getCircleEntity();
        // The step grows by millis / 5000 per tick. Example: with ticks of 1000, progress goes
        // 0.2, 0.4 up to about 1.0, one more tick passes 1, and the tick after that finishes the
        // step.
        if (step.progress <= 1) {
            step.progress += millis * 1f / 5 / 1000;
            getVideoCircleLiveData().setValue(step);
        } else if (!step.isFinished()) {
            step.setFinished(true);
            // When the round target is reached the step is only published; reportRoundTask is the
            // report for that case.
            if (step.isTargetReached()) {
                getVideoCircleLiveData().setValue(step);
            } else {
                reportStepTask(step);
            }
        }

        if (isVideoDurationLimited()) {
            return;
        }
        VideoDurationTask item = getCircleLiveData().getValue();
        // startTime of 0 or less means the countdown is off (-1) or done (0).
        if (item == null || item.startTime <= 0) {
            return;
        }
        // Counts down at most once per second whatever the tick rate, adding 1000 to duration and
        // taking 1000 from startTime down to 0, where the check above stops further counting.
        if (SystemClock.elapsedRealtime() - lastTickTime > 1000) {
            lastTickTime = SystemClock.elapsedRealtime();
            item.duration += 1000;
            item.startTime = Math.max(item.startTime - 1000, 0);
            getCircleLiveData().setValue(item);
        }
    }

    /**
     * elapsedRealtime of the last countdown step; 0 lets the first tick count at once.
     */
    private long lastTickTime = 0;

    /**
     * Sums every saved watch time and truncates to whole minutes; for example 150000 ms gives 2.
     */
    public int getTodayMedalDuration() {
        long duration = 0;
        Iterator<Map.Entry<String, Long>> iterator = getMedalWatchTimes().entrySet().iterator();
        while (iterator.hasNext()) {
            duration += iterator.next().getValue();
        }
        Logger.info("Task", "getTodayMedalDuration:" + duration);
        return (int) (duration / 1000 / 60);
    }

    public int getTodayMedalVideoCount() {
        int count = 0;
        HashMap<String, Long> watchTimes = getMedalWatchTimes();
        HashMap<String, Long> durations = getMedalVideoDuration();
        for (Map.Entry<String, Long> next : watchTimes.entrySet()) {
            String id = next.getKey();
            // Watch time and length are truncated to whole seconds, so 8500 ms becomes 8.
            Long realTime = next.getValue() / 1000;
            Long duration = durations.get(id);
            duration = duration != null ? duration / 1000 : 0;
            // a video counts after 10 seconds, or when a shorter video was watched to its end
            if (duration > 0L) {
                if (duration >= 10L) {
                    if (realTime >= 10L) {
                        ++count;
                    }
                } else {
                    // Compares the primitive values because == on two Long objects compares
                    // references.
                    if (duration.longValue() == realTime.longValue()) {
                        ++count;
                    }
                }
            } else {
                if (realTime >= 10L) {
                    ++count;
                }
            }
        }
        Logger.info("Task", "getTodayMedalVideoCount:" + count);
        return count;
    }

    /**
     * Reports a round for V00003 with a fixed duration of 5; listeners are only told when the
     * reward is doubled.
     */
    public void reportRoundTask(final boolean isVideo, final int round) {
        if (!AppSettings.isShowTaskTab()) {
            return;
        }
        // The StepState is captured before the request, and success writes the reward number onto
        // that same object.
        final StepState stepState = getCircleEntity();
        final Map<String, Object> map = new HashMap<>();
        map.put("taskCode", "V00003");
        map.put("beginTime", getVideoPlayStartTime());
        map.put("objectId", getVideoPlayIds());
        map.put("duration", 5);
        map.put("round", round);
        map.put("doubled", isVideo);
        ApiClient.enqueueCall(ApiClient.getTaskService().reportVideoTask(JsonUtils.toRequestBody(map)), new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(@Nullable RewardInfo data) {
                if (data != null) {
                    getRewardPairLiveData().setValue(new Pair<>(data.totalNumber, data.totalAmount));
                    if (isVideo) {
                        notifyListenersAsync("V00003", data);
                    }
                    clearVideoPlayIds();
                    stepState.count = data.number;
                    getVideoCircleLiveData().setValue(stepState);
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {

            }
        });
    }

    /**
     * Falls back to a new StepState so the circle LiveData starts with a non-null value.
     */
    @NonNull
    public StepState loadCircleEntity() {
        StepState stepState = LocalStorage.getInstance().getObject("k_video_circle_entity", StepState.class);
        return stepState == null ? new StepState() : stepState;
    }

    public MutableLiveData<StepState> getVideoCircleLiveData() {
        return videoCircleLiveData;
    }

    /**
     * Reports reaching a step of the current round; time must equal that step's time field, since
     * success marks steps by exact match.
     */
    public void reportVideoDuration(final long time, final int round, final boolean isVideo) {
        if (!AppSettings.isShowTaskTab()) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("taskCode", "V00001");
        map.put("beginTime", getVideoPlayStartTime());
        map.put("objectId", getVideoPlayIds());
        map.put("duration", time);
        map.put("round", round);
        map.put("doubled", isVideo);

        ApiClient.enqueueCall(ApiClient.getTaskService().reportVideoTask(JsonUtils.toRequestBody(map)), new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(@Nullable RewardInfo data) {
                if (data != null) {
                    // Only a non-null reward marks a finished task and updates the steps.
                    AppSettings.markFinishOneTask();
                    getRewardPairLiveData().setValue(new Pair<>(data.totalNumber, data.totalAmount));
                    notifyListenersAsync("V00001", data);
                    VideoDurationTask item = getCircleLiveData().getValue();
                    if (item != null && item.getCurrentSteps() != null) {
                        boolean isFinished = true;
                        for (VideoDurationTask.VideoStep step : item.getCurrentSteps()) {
                            // Every step with this exact time is marked rewarded, not just the
                            // first.
                            if (step.time == time) {
                                step.status = 1;
                            }
                            if (step.status == 0) {
                                isFinished = false;
                            }
                        }

                        // Once every step is rewarded, the branch depends on currentIndex. If
                        // currentIndex has reached totalRound, the daily limit is saved, which keeps
                        // startTime at -1 from then on. Otherwise the next index is taken, capped
                        // at totalRound, and both round counters restart at 0 so its steps are
                        // measured from the start.
                        if (isFinished) {
                            if (item.currentIndex == item.totalRound) {
                                saveVideoDurationLimit(true);
                            } else {
                                item.currentIndex = Math.min(item.totalRound, item.currentIndex + 1);
                                saveRoundVideoDuration(0);
                                saveRoundTinyDuration(0);
                            }
                            refreshCircle(item);
                        } else {
                            getCircleLiveData().setValue(item);
                        }
                    }
                    // Ids are cleared even when no circle task is loaded.
                    clearVideoPlayIds();
                }

            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {

            }
        });
    }

    public MutableLiveData<Pair<Integer, Integer>> getProgressLiveData() {
        if (progressLiveData == null) {
            progressLiveData = new MutableLiveData<>();
        }
        return progressLiveData;
    }

    /**
     * Starts the timed task D00005 with the current wall clock time; while currTimes is below
     * maxTimes the countdown restarts, and the task list is reloaded after each success.
     */
    public void requestTimedTask() {
        Map<String, Object> map = new HashMap<>();
        map.put("taskCode", "D00005");
        map.put("beginTime", System.currentTimeMillis());
        ApiClient.enqueueCall(ApiClient.getTaskService().reportTask(JsonUtils.toRequestBody(map)), new ApiCallback<RewardInfo>() {
            @Override
            public void onSuccess(@Nullable RewardInfo data) {
                if (data != null) {
                    AppSettings.markFinishOneTask();
                    getRewardPairLiveData().setValue(new Pair<>(data.totalNumber, data.totalAmount));
                    notifyListenersAsync("D00005", data);
                    getProgressLiveData().setValue(new Pair<>(data.currTimes, data.maxTimes));
                    // Example: currTimes 2 and maxTimes 5 restart the countdown; 5 of 5 does not.
                    if (data.currTimes < data.maxTimes) {
                        registerTaskListener();
                    }
                    getInstance().refreshTaskList();
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                ApiCallback.super.onResponse(response);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {
            }
        });
    }

    /**
     * Loads the task list and, on success, updates the circle, sign-in, the ratio from D00001, the
     * reward totals and finally the task list itself; null data and failure both publish null.
     */
    public void refreshTaskList() {
        ApiClient.enqueueCall(ApiClient.getTaskService().getTaskList(), new ApiCallback<TaskDataInfo>() {
            @Override
            public void onSuccess(@Nullable TaskDataInfo data) {
                if (data == null) {
                    getDailyTasksLiveData().setValue(null);
                    return;
                }
                // The circle is refreshed first so it holds the new round state when list
                // observers run.
                VideoDurationTask item = data.parseVideoTaskProgress();
                if (item != null) {
                    refreshCircle(item);
                }
                if (data.signIn != null) {
                    getSignInLiveData().setValue(data.signIn);
                }
                if (data.daily != null && data.daily.tasks != null && !data.daily.tasks.isEmpty()) {
                    for (TaskInfo taskInfo : data.daily.tasks) {
                        // Only the first D00001 entry sets the ratio.
                        if (taskInfo.taskCode.equals("D00001")) {
                            AppSettings.setScPoRatio(taskInfo.ratio);
                            break;
                        }
                    }
                }
                if (data.user != null) {
                    getRewardPairLiveData().setValue(new Pair<>(data.user.number, data.user.amount));
                }
                getDailyTasksLiveData().setValue(data);
            }

            @Override
            public void onResponse(ApiResponse<TaskDataInfo> response) {
                // Feeds each response's server time into the day check before onSuccess handles
                // the data.
                syncServerTime(response.status.serverTime);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean serverFailure) {
                getDailyTasksLiveData().setValue(null);
            }
        });
    }

    public void addListener(AttributeCallback callback) {
        listeners.add(callback);
    }

    /**
     * Reads the charging LiveData and treats a null value as not charging.
     */
    public boolean isCharging() {
        return getChargingLiveData().getValue() != null ? getChargingLiveData().getValue() : false;
    }

    public boolean isFirstWithdraw() {
        return LocalStorage.getInstance().getBoolean("k_first_withdraw");
    }

    /**
     * Compares the calendar days of the last and new server time in the device's default time
     * zone. Example: the last time late on one day and the new one just after midnight give
     * different days, so every daily counter is reset. When nothing is saved yet, the time is only
     * stored.
     */
    public void syncServerTime(long serverTime) {
        long localServerTime = getServerTime();
        if (localServerTime > 0) {
            Calendar lastTime = Calendar.getInstance();
            lastTime.setTimeInMillis(localServerTime);
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(serverTime);
            // a new day resets all daily progress
            if (!DateUtil.isSameDay(lastTime, currentTime)) {
                saveRoundVideoDuration(0);
                saveRoundTinyDuration(0);
                saveDailyVideoDuration(0);
                saveDailyTinyVideoDuration(0);
                saveDailyVideoStep(0);
                saveDailyTinyVideoStep(0);
                // Clearing the limit lets the round countdown run again after the next
                // refreshCircle.
                saveVideoDurationLimit(false);
                AppSettings.setLrmc(0);
                // Storing null makes the medal getters return empty maps.
                saveMedalWatchTimes(null);
                saveMedalVideoDuration(null);
            }
        }
        saveServerTime(serverTime);
    }

    public boolean isVideoDurationLimited() {
        return LocalStorage.getInstance().getBoolean("k_video_duration_limit", false);
    }

    /**
     * Sets status 1 on newHand tasks whose condition holds and starts blocking reports for the
     * daily video tasks on worker threads. The list is republished at once, before those reports
     * finish.
     */
    public void updateTaskProgress() {
        TaskDataInfo taskInfo = dailyTasksLiveData.getValue();
        if (taskInfo == null) {
            refreshTaskList();
            return;
        }

        if (taskInfo.newHand != null && taskInfo.newHand.tasks != null && !taskInfo.newHand.tasks.isEmpty()) {
            for (TaskInfo task : taskInfo.newHand.tasks) {
                if (TextUtils.equals(task.taskCode, "N00002")) {
                    long totalDuration = getDailyTinyVideoDuration();
                    Logger.info("Task", "tinyDuration:" + totalDuration);
                    // 5000 ms of tiny video play completes N00002 and also posts StateEvent(false)
                    // unless isTdg holds.
                    if (totalDuration >= 5 * 1000) {
                        task.setStatus(1);
                        if (!AppSettings.isTdg()) {
                            EventBus.getDefault().post(new StateEvent(false));
                        }
                    }
                } else if (TextUtils.equals(task.taskCode, "N00001")) {
                    long totalDuration = getDailyVideoDuration();
                    Logger.info("Task", "duration:" + totalDuration);
                    // The regular counterpart: 5000 ms of play completes N00001 and posts
                    // StateEvent(true) unless isTdg holds.
                    if (totalDuration >= 5 * 1000) {
                        task.setStatus(1);
                        if (!AppSettings.isTdg()) {
                            EventBus.getDefault().post(new StateEvent(true));
                        }
                    }
                } else if (TextUtils.equals(task.taskCode, "N00004")) {
                    boolean isFirstWithdraw = isFirstWithdraw();
                    if (isFirstWithdraw) {
                        task.setStatus(1);
                    }
                }
            }
        }

        if (taskInfo.daily != null && taskInfo.daily.tasks != null && !taskInfo.daily.tasks.isEmpty()) {
            for (final TaskInfo task : taskInfo.daily.tasks) {
                if (TextUtils.equals(task.taskCode, "D00003")) {
                    // Each task gets its own runnable, so the tiny and regular reports may run at
                    // the same time.
                    ThreadUtil.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            reportTinyProgress(task);
                        }
                    });
                } else if (TextUtils.equals(task.taskCode, "D00002")) {
                    ThreadUtil.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            reportVideoProgress(task);
                        }
                    });
                } else if (TextUtils.equals(task.taskCode, "D00008")) {
                    // D00008 is complete once currTimes reaches maxTimes.
                    if (task.currTimes >= task.maxTimes) {
                        task.setStatus(1);
                    }
                }
            }
        }
        getDailyTasksLiveData().setValue(taskInfo);
    }

    public void markFirstWithdraw() {
        LocalStorage.getInstance().putBoolean("k_first_withdraw", true);
    }

    /**
     * Only acts when the countdown reached 0; it moves to the next step and sets the countdown
     * from the time already played. Example: duration 180000 and a next step at 300000 give
     * startTime 120000. At the last step the task is only republished.
     */
    public void advanceRound() {
        VideoDurationTask item = getCircleLiveData().getValue();
        if (item == null) {
            return;
        }
        if (item.startTime == 0) {
            List<VideoDurationTask.VideoStep> steps = item.getCurrentSteps();
            if (item.playCount < steps.size() - 1) {
                long timeMs = steps.get(item.playCount + 1).getTimeMs();
                item.playCount += 1;
                item.startTime = Math.max(timeMs - item.duration, -1);
            }
            getCircleLiveData().setValue(item);
        }
    }

    public MutableLiveData<Long> getCountdownLiveData() {
        return countdownLiveData;
    }

    /**
     * duration is in seconds and is only used on start.
     */
    public void onVideoState(String videoId, long duration, boolean start) {
        if (start) {
            recordVideoStart(videoId, duration);
        } else {
            recordVideoEnd();
        }
    }
}
