/*
 * Runs the task page: a seven-day sign-in strip, a watch-time reward track, the coin and money
 * totals, and grouped rows of newcomer and daily tasks. initViewModels connects LiveData from
 * MainTaskViewModel, UserViewModel, TaskInfoViewModel and the VideoTaskManager singleton to the
 * render methods, and registers taskEventListener so that completion callbacks open reward
 * dialogs. A tap on a row goes through taskClickListener, which uses the task code to claim a
 * reward, open another screen, post an EventBus event, or drive the download, install and launch
 * flow for N00006. The view models are created in initViewModels, called from onViewCreated, and
 * every handler that uses taskViewModel depends on that having run. The EventBus registration made
 * in onViewCreated is undone in onDestroyView.
 */
package com.ixrenix.huahua.video.task;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.StatReporter;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.base.BaseFragment;
import com.ixrenix.huahua.video.binding.FragmentTaskBinding;
import com.ixrenix.huahua.video.download.DownloadHelper;
import com.ixrenix.huahua.video.listener.ItemActionListener;
import com.ixrenix.huahua.video.dialog.AnimatedDialog;
import com.ixrenix.huahua.video.dialog.ConfirmDialog;
import com.ixrenix.huahua.video.dialog.PushExplainDialog;
import com.ixrenix.huahua.video.dialog.SignRewardDialog;
import com.ixrenix.huahua.video.entity.DoubledTaskInfo;
import com.ixrenix.huahua.video.entity.MedalTaskInfo;
import com.ixrenix.huahua.video.entity.RewardInfo;
import com.ixrenix.huahua.video.entity.SignInInfo;
import com.ixrenix.huahua.video.entity.TaskDataInfo;
import com.ixrenix.huahua.video.entity.TaskInfo;
import com.ixrenix.huahua.video.entity.UserInfo;
import com.ixrenix.huahua.video.entity.VideoDurationTask;
import com.ixrenix.huahua.video.event.ErrorEvent;
import com.ixrenix.huahua.video.event.PayEvent;
import com.ixrenix.huahua.video.event.PlayEvent;
import com.ixrenix.huahua.video.event.RewardEvent;
import com.ixrenix.huahua.video.helper.GuideOverlay;
import com.ixrenix.huahua.video.mine.MineActivity;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.UserSession;
import com.ixrenix.huahua.video.task.calendar.CalendarReminder;
import com.ixrenix.huahua.video.task.dailytask.MainTaskViewModel;
import com.ixrenix.huahua.video.task.dailytask.TaskInfoViewModel;
import com.ixrenix.huahua.video.task.dailytask.UserViewModel;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.task.listener.AttributeCallback;
import com.ixrenix.huahua.video.task.listener.AttributeListener;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.KeyguardUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.util.TimeUtils;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.view.EmptyView;
import com.ixrenix.huahua.video.view.RiseNumberTextView;
import com.ixrenix.huahua.video.view.SignInView;
import com.ixrenix.huahua.video.view.TaskItemView;
import com.liulishuo.okdownload.DownloadTask;
import com.ring.mvshow.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the avatar and withdraw views. It subscribes to PayEvent and
 * RewardEvent through EventBus.
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener {

    private FragmentTaskBinding binding;
    private MainTaskViewModel taskViewModel;
    private UserViewModel userViewModel;
    private EmptyView errorView;
    private TaskInfoViewModel medalViewModel;
    /**
     * Set by onTimeRewardChanged to the step returned by findPendingStep. onResume reopens the
     * red-bag dialog while this is non-null, and the RED_BAG ad override in onRedBagOpened clears
     * it.
     */
    private VideoDurationTask.VideoStep pendingRedBag = null;
    /**
     * Holds the view returned by GuideOverlay.showGuide. removeOverlay detaches it from the
     * activity's decor view, not from this fragment's layout.
     */
    private FrameLayout overlayView;
    /**
     * Size of the newcomer list as received, counted before renderTasks skips a hidden N00006.
     * showLaunchGuide only draws the guide when this is exactly 6, and scrollToTask uses it to
     * estimate the height of the block.
     */
    private int taskCount = 0;
    private TaskItemView downloadTaskView;
    private TaskItemView medalTaskView;
    /**
     * Full path of the APK that downloadApk targets, set before the download is queued. installApk
     * reads it both from the completion runnable and from a tap in state 104. While it is still
     * null, installApk shows a toast and resets the state to 100.
     */
    private String apkPath;
    /**
     * True only between showLaunchGuide drawing the overlay and its removal or dismissal.
     * onBackKey consumes the back key only while this is set.
     */
    private boolean overlayShown = false;
    /**
     * Cleared when renderTasks hides the N00006 row, so showLaunchGuide sizes the highlight for
     * one row fewer.
     */
    private boolean launchTaskEnabled = true;
    /**
     * First-install time of the N00006 package, as reported by TimeUtils. The code treats any
     * nonzero value as the package being present.
     */
    private long installTimeMillis = 0;
    // 监听点击事件
    private AttributeListener taskClickListener = new AttributeListener() {
        @Override
        public void onValue(String key, Object o) {
            TaskInfo taskInfo = (TaskInfo) o;
            switch (key) {
                case "N00001":
                    // 新手任务 - 观看视频
                    if (taskInfo.isDone()) {
                        taskViewModel.updateTaskStatus(key, false);
                    } else {
                        EventBus.getDefault().post(new PlayEvent());
                    }
                    EventTracker.reportNewHandVideoClick(taskInfo.isDone());
                    break;
                case "N00002":
                    // 新手任务 - 观看小视频
                    if (taskInfo.isDone()) {
                        taskViewModel.updateTaskStatus(key, false);
                    } else {
                        EventBus.getDefault().post(new ErrorEvent());
                    }
                    EventTracker.reportNewHandTinyVideoClick(taskInfo.isDone());
                    break;
                case "N00003":
                    // 新手任务 - 开启锁屏奖励
                    if (AppSettings.getLst() == -1) {
                        AppSettings.setLstAndNotify(0);
                        ToastUtil.show(R.string.open_lock_screen_tips);
                        EventTracker.reportScreenLockClickOpen();
                    } else {
                        taskViewModel.updateTaskStatus("N00003", false);
                        EventTracker.reportScreenLockClickReward();
                    }
                    break;
                case "N00004":
                    // 新手任务 - 首次提现
                    if (taskInfo.isDone()) {
                        taskViewModel.updateTaskStatus(key, false);
                        EventTracker.reportFirstWithdrawReward();
                    } else {
                        WithdrawActivity.start(getActivity(), "normal");
                        EventTracker.reportFirstWithdrawClick();
                    }
                    break;
                case "N00005":
                    // 新手任务 - 签到提醒
                    if (taskInfo.isDone()) {
                        taskViewModel.updateTaskStatus(key, false);
                        EventTracker.reportTaskSignRemindRewardClick();
                    } else {
                        requestCalendarPermissions();
                        EventTracker.reportTaskSignRemindClick();
                    }
                    break;
                case "N00006":
                    // 新手任务 - 下载安装应用
                    int status = taskInfo.totalProgress;
                    if (status == 103) {
                        taskViewModel.updateTaskStatus(key, false);
                        EventTracker.reportDownloadAppTaskAction("earn_reward");
                    } else if (status == 104) {
                        installApk(apkPath);
                    } else if (status == 102) {
                        launchApp(taskInfo.downloadPkg);
                        EventTracker.reportDownloadAppTaskAction("launch");
                    } else if (status == 100) {
                        // The flag is set before the download starts. If the package is later
                        // installed today, renderTasks keeps the row visible only while this flag
                        // is set.
                        AppSettings.setDAppTaskCompleted();
                        downloadApk(taskInfo.downloadUrl, taskInfo.downloadPkg);
                        EventTracker.reportDownloadAppTaskAction("download");
                    }
                    break;
                case "D00002":
                    EventBus.getDefault().post(new PlayEvent());
                    EventTracker.reportDailyVideoTaskClick();
                    break;
                case "D00003":
                    EventBus.getDefault().post(new ErrorEvent());
                    EventTracker.reportDailyTinyVideoTaskClick();
                    break;
                case "D00001":
                    ChargeActivity.start(getActivity());
                    // ChargeActivity opens in both cases; only the tracked event depends on
                    // whether charging is in progress.
                    if (VideoTaskManager.getInstance().isCharging()) {
                        EventTracker.reportChargingClick();
                    } else {
                        EventTracker.reportGoToChargeClick();
                    }
                    break;
                case "D00004":
                    PushExplainDialog dialog = new PushExplainDialog(getActivity());
                    dialog.show();
                    EventTracker.reportPushTaskClick();
                    break;
                case "D00005":
                    // Once the ad task is done, a tap asks for the timed task. Otherwise the
                    // reward ad plays, and its override in showRewardAd sets the ad status to 1
                    // and the countdown to -1.
                    if (taskInfo.isDone()) {
                        taskViewModel.requestTimedTask();
                        EventTracker.reportTaskViewAdRewardClick();
                    } else {
                        showRewardAd();
                        EventTracker.reportTaskViewAdClick();
                    }
                    break;
                case "D00006":
                    InviteFriendActivity.start(getActivity());
                    EventTracker.reportTaskInvitationBtnClick();
                    break;
                case "D00007":
                    MedalActivity.start(getActivity());
                    // Each link of the chain is checked in turn because the LiveData value and its
                    // medal list may both be null.
                    boolean hasValue = medalViewModel.getTaskInfo() != null
                            && medalViewModel.getTaskInfo().getValue() != null
                            && medalViewModel.getTaskInfo().getValue().receivableMedals != null
                            && medalViewModel.getTaskInfo().getValue().receivableMedals.size() > 0;
                    EventTracker.reportTaskMedalBtnClick(hasValue);
                    break;
                case "D00008":
                    // The spin screen needs network access. A tap on a finished spin task does
                    // nothing, but without a network the error toast is still shown.
                    if (KeyguardUtils.isNetworkAvailable(getActivity())) {
                        if (!taskInfo.isDone()) {
                            EventTracker.reportSpinTaskClick();
                            SpinActivity.start(getActivity());
                        }
                    } else {
                        ToastUtil.show(R.string.net_error_tap_to_retry);
                    }
                    break;
            }
        }
    };
    /**
     * Completion callbacks from MainTaskViewModel. The payload type depends on the key:
     * DoubledTaskInfo for the N codes, RewardInfo for V00001, D00004 and D00005, a Pair of ints
     * for D00002 and D00003 (checked with instanceof), and SignInInfo for S00001. A wrong payload
     * type throws ClassCastException.
     */
    private AttributeCallback taskEventListener = new AttributeCallback() {
        @Override
        public void onValue(String key, Object value) {
            // One-time stat: the first callback that arrives while logged in with the flag pending
            // reports the event, then sets the flag so the check fails from then on.
            if (UserSession.getInstance().isLoggedIn() && AppSettings.isFCTaskWithLoginPending()) {
                StatReporter.reportEvent("first_ctwl");
                AppSettings.setFCTaskWithLogin();
            }
            switch (key) {
                case "N00001":
                case "N00002":
                case "N00003":
                case "N00004":
                case "N00005":
                    // 新手任务完成回调
                    showTaskRewardDialog((DoubledTaskInfo) value, false);
                    EventTracker.reportNewHandTaskSuccessShow(key);
                    break;
                case "N00006":
                    // 新手任务完成回调
                    showTaskRewardDialog((DoubledTaskInfo) value, true);
                    EventTracker.reportNewHandTaskSuccessShow(key);
                    break;
                case "V00001":
                    // 每日任务 - 观看视频 时长任务
                    showCoinRewardDialog((RewardInfo) value);
                    EventTracker.reportTimeRewardSuccessShow();
                    break;
                case "D00002":
                    // 每日任务轮播 - 观看视频完成
                    if (value instanceof Pair) {
                        // first is shown as the coin value and second as the amount in the sliding
                        // bubble.
                        Pair<Integer, Integer> pair = (Pair<Integer, Integer>) value;
                        showFloatingBubble(pair.first, pair.second);
                        EventTracker.reportDailyTaskSuccessShow("video");
                    }
                    break;
                case "D00003":
                    // 每日任务轮播 - 观看小视频完成
                    if (value instanceof Pair) {
                        Pair<Integer, Integer> pair = (Pair<Integer, Integer>) value;
                        showFloatingBubble(pair.first, pair.second);
                        EventTracker.reportDailyTaskSuccessShow("tiny_video");
                    }
                    break;
                case "D00004":
                    // 每日任务 - 通知栏任务完成
                    showCoinRewardDialog((RewardInfo) value);
                    EventTracker.reportDailyTaskSuccessShow("notification");
                    break;
                case "D00005":
                    showCoinRewardDialog((RewardInfo) value);
                    break;
                case "S00001":
                    // 签到成功
                    showSignInReward((SignInInfo) value);
                    break;
            }
        }
    };
    /**
     * Passed to GuideOverlay.showGuide, which holds it. When it runs it only removes the overlay.
     */
    private Runnable hideOverlayRunnable = () -> onOverlayTimeout();
    /**
     * Run through runPendingInstall from the download's completion listener. Progress is set to
     * 100 and state to 104 before the installer opens, so the row shows a finished download even
     * if the user cancels the install; a later tap in state 104 calls installApk again with the
     * same apkPath.
     */
    private Runnable pendingInstallRunnable = new Runnable() {
        @Override
        public void run() {
            VideoTaskManager.getInstance().getDownloadProgressLiveData().setValue(100);
            VideoTaskManager.getInstance().getDownloadStateLiveData().setValue(104);
            installApk(apkPath);
        }
    };

    /**
     * Switches the error text to the loading message and asks VideoTaskManager to reload. The
     * error view itself is removed only when the task-list observer gets a non-null list.
     */
    private void onLoadingRetryClick(View v) {
        errorView.setText(getString(R.string.net_error_tap_to_loading));
        VideoTaskManager.getInstance().refreshTaskList();
    }

    /**
     * Does nothing once the reward is already doubled. Otherwise it plays the TASK_DOUBLE ad, and
     * its override calls updateTaskStatus with true, where the plain claim in taskClickListener
     * passes false.
     */
    private void onDoubleRewardClick(DoubledTaskInfo info, String adUnit) {
        if (!info.doubled) {
            EventTracker.reportRewardResultDialogDoubleClick();
            AdLoader.loadAndShowAd(getActivity(), AdUnitIds.TASK_DOUBLE, new com.fun.ad.sdk.j() {
                @Override
                public void e(String type) {
                    taskViewModel.updateTaskStatus(info.taskCode, true);
                }
            });
        }
    }

    /**
     * Builds one row, wires it to taskClickListener and appends it to taskContainer at a fixed 60
     * dp height. scrollToTask and showLaunchGuide use that same 60 dp per row in their estimates.
     * The D00007 row gets a medal badge: the count of receivable medals, or false with -1 when the
     * list is null or empty.
     */
    private TaskItemView createTaskView(TaskInfo taskInfo) {
        TaskItemView taskView = new TaskItemView(getActivity());
        taskView.setValue(taskInfo);
        if ("D00007".equals(taskInfo.taskCode)) {
            MedalTaskInfo value = medalViewModel.getTaskInfo().getValue();
            boolean hasMedal = false;
            int count = -1;
            if (value != null && value.receivableMedals != null && value.receivableMedals.size() > 0) {
                hasMedal = true;
                count = value.receivableMedals.size();
                taskView.setMedalInfo(taskInfo, hasMedal, count);
            } else {
                taskView.setMedalInfo(taskInfo, hasMedal, count);
            }
        }

        taskView.setTaskClickListener(taskClickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(60.0F));
        binding.taskContainer.addView(taskView, params);
        return taskView;
    }

    /**
     * 添加任务分组标题
     */
    private void addGroupTitle(String title) {
        // Inflating against taskContainer without attaching gives the title layout params built
        // for that container; addView then appends it after the rows already added.
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.layout_task_group_title, binding.taskContainer, false);
        TextView titleTv = item.findViewById(R.id.task_group_title);
        titleTv.setText(title);
        binding.taskContainer.addView(item);
    }

    /**
     * Checks the install again on each tap. If the package is present it starts the app and stores
     * 103, so the next N00006 tap claims the reward. If it is missing it stores 100, so the next
     * tap downloads again.
     */
    private void launchApp(String pkgName) {
        PackageManager manager = getActivity().getPackageManager();
        if (isPackageInstalled(pkgName)) {
            Intent launchIntent = manager.getLaunchIntentForPackage(pkgName);
            startActivity(launchIntent);
            VideoTaskManager.getInstance().getDownloadStateLiveData().setValue(103);
        } else {
            ToastUtil.show(R.string.un_install_app_tips);
            VideoTaskManager.getInstance().getDownloadStateLiveData().setValue(100);
        }
    }

    /**
     * Called from onResume. When the dialog is dismissed, onRedBagDismissed advances the view
     * model's round.
     */
    private void showPendingRedBag() {
        if (pendingRedBag != null) {
            showRedBagDialog(pendingRedBag, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onRedBagDismissed(dialog);
                }
            });
            EventTracker.reportTimeRewardRedPacketDialogShow(false);
        }
    }

    /**
     * The arguments bundle is always empty; the fragment reads no arguments.
     */
    public static TaskFragment newInstance() {
        Bundle args = new Bundle();
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. The catch
     * leaves packageInfo null, so the method returns false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The override is skipped if taskViewModel is still null when it runs.
     */
    private void showRewardAd() {
        AdLoader.loadAndShowAd(getActivity(), AdUnitIds.REWARD_AD_TASK, new com.fun.ad.sdk.j() {
            @Override
            public void e(String type) {
                if (taskViewModel != null) {
                    taskViewModel.setAdTaskStatus(1);
                    VideoTaskManager.getInstance().getCountdownLiveData().setValue(-1L);
                }
            }
        });
    }

    /**
     * If either calendar permission is missing, both are requested together. ConfirmDialog is
     * shown first, and the system request is made from its callback with request code 102, which
     * onRequestPermissionsResult matches. When both permissions are already granted, the reminder
     * is added straight away.
     */
    private void requestCalendarPermissions() {
        List<String> permissionsNeedRequest = new ArrayList<>();
        boolean hasPermissionWriteCalendar = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED);
        boolean hasPermissionReadCalendar = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermissionWriteCalendar || !hasPermissionReadCalendar) {
            permissionsNeedRequest.add(Manifest.permission.WRITE_CALENDAR);
            permissionsNeedRequest.add(Manifest.permission.READ_CALENDAR);
        }

        if (!permissionsNeedRequest.isEmpty()) {
            final String[] requestArray = new String[permissionsNeedRequest.size()];
            permissionsNeedRequest.toArray(requestArray);
            ConfirmDialog dialog = new ConfirmDialog(getContext(), (taskCode) -> requestPermissionArray(requestArray, taskCode));
            dialog.show();
        } else {
            CalendarReminder.addSignRemind(getActivity());
        }
    }

    /**
     * The bubble starts 90 dp above its resting spot, becomes visible when the slide starts, and
     * slides down to 0. Its end action then slides it back up after 3000 ms and hides it.
     */
    private void showFloatingBubble(int coin, int amount) {
        binding.rewardHangUp.setReward(coin, amount);
        final int translation = DensityUtil.dpToPx(90);
        binding.rewardHangUp.setTranslationY(-translation);
        binding.rewardHangUp.animate().setStartDelay(0)
                .translationY(0)
                .withStartAction(() -> showBubble())
                .withEndAction(() -> hideBubbleDelayed(translation))
                .start();
    }

    /**
     * The callback is null, so the dialog offers no doubling action; the text comes from
     * rewardInfo.number.
     */
    private void showCoinRewardDialog(RewardInfo rewardInfo) {
        SignRewardDialog dialog = new SignRewardDialog(getActivity(), null);
        dialog.setContentText(getString(R.string.task_get_coin_success, rewardInfo.number));
        dialog.setTipAmounts(rewardInfo.totalNumber, rewardInfo.totalAmount);
        dialog.show();
    }

    /**
     * Uses the entry for the latest signed day: alreadyDays 3 reads tasks.get(2). Status 1 shows
     * the first sign-in text with the watch-to-double button; status 2 shows the doubled-success
     * text. The dialog is shown only when alreadyDays is positive and tasks is non-empty, but the
     * SIGN_IN_DOUBLE ad is preloaded in every case.
     */
    private void showSignInReward(SignInInfo signInInfo) {
        SignRewardDialog dialog = new SignRewardDialog(getActivity(), (type) -> {
            showDoubleCoinAd(type);
        });
        dialog.setTipAmounts(signInInfo.totalNumber, signInInfo.totalAmount);
        if (signInInfo.alreadyDays > 0 && signInInfo.tasks != null && signInInfo.tasks.size() > 0) {
            SignInInfo.SignInDay signInDay = signInInfo.tasks.get(signInInfo.alreadyDays - 1);
            if (signInDay.status == 1) {
                dialog.setContentText(String.format(getString(R.string.task_sign_in_dialog_title),
                        signInInfo.alreadyDays, signInDay.number));
                dialog.setTitleText(getString(R.string.task_sign_in_success));
                dialog.setButtonText(getString(R.string.task_watch_video_to_double, signInDay.number));
                EventTracker.reportSignInSuccessShow(signInInfo.alreadyDays);
            } else if (signInDay.status == 2) {
                dialog.setContentText(String.format(getString(R.string.task_coin_double_success), signInDay.number));
                EventTracker.reportSignInDoubleSuccessShow();
            }
            dialog.show();
        }

        // 签到奖励加倍,加载激励视频
        AdLoader.loadAd(getActivity(), AdUnitIds.SIGN_IN_DOUBLE);
    }


    /**
     * A view receives key events through its OnKeyListener only while it holds focus, so the root
     * is made focusable in touch mode and requests focus first.
     */
    private void enableBackKeyHandling(@NonNull View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> onBackKey(v, keyCode, event));
    }

    /**
     * Any earlier error view is removed first, so at most one sits in the container. The scroll
     * content is hidden and a full-size white EmptyView is centred over it; tapping it retries.
     */
    private void showNetworkError() {
        if (errorView != null) {
            binding.container.removeView(errorView);
            errorView = null;
        }
        binding.scrollContent.setVisibility(View.GONE);
        errorView = new EmptyView(getActivity());
        errorView.setText(getString(R.string.net_error_tap_to_retry));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setOnClickListener(v -> onLoadingRetryClick(v));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        binding.container.addView(errorView, params);
    }

    /**
     * The guide overlay is attached to the activity's decor view, which is cast to FrameLayout, so
     * it is removed from there. The context of taskContainer must be the Activity for the cast to
     * work.
     */
    private void removeOverlay() {
        if (overlayView != null) {
            Activity activity = (Activity) binding.taskContainer.getContext();
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
            rootView.removeView(overlayView);
            overlayShown = false;
        }
    }

    /**
     * The day-count text is always updated, but the seven SignInViews are filled only when the
     * list has exactly seven entries; otherwise they keep their previous values.
     */
    private void updateSignInWeek(SignInInfo signInInfo) {
        binding.signDays.setText(getString(R.string.task_already_sign_days, signInInfo.alreadyDays));
        SignInView[] signViews = new SignInView[]{binding.sign1, binding.sign2, binding.sign3, binding.sign4, binding.sign5, binding.sign6, binding.sign7};
        List<SignInInfo.SignInDay> listShown = signInInfo.tasks;
        if (listShown != null && listShown.size() == 7) {
            for (int i = 0; i < 7; i++) {
                signViews[i].setValue(listShown.get(i));
            }
        }
    }

    /**
     * MainTaskViewModel is scoped to this fragment. UserViewModel and TaskInfoViewModel are scoped
     * to the activity, so they are shared with anything else in that activity. Every observer uses
     * the view lifecycle owner, so updates stop when the view is destroyed. A null task list shows
     * the network error view.
     */
    private void initViewModels() {
        taskViewModel = new ViewModelProvider(this).get(MainTaskViewModel.class);
        taskViewModel.addTaskListener(taskEventListener);
        taskViewModel.getTaskListLiveData().observe(getViewLifecycleOwner(), taskList -> {
            if (taskList != null) {
                if (errorView != null) {
                    binding.container.removeView(errorView);
                    errorView = null;
                }
                binding.scrollContent.setVisibility(View.VISIBLE);
                // Publishes the D00005 progress as a (currTimes, maxTimes) pair for the ad task
                // countdown UI.
                for (TaskInfo item : taskList.daily.tasks) {
                    if (item.taskCode.equals("D00005")) {
                        VideoTaskManager.getInstance().getProgressLiveData().setValue(new Pair<>(item.currTimes, item.maxTimes));
                        break;
                    }
                }
                // For N00006 with a package name, this publishes the package and reads its install
                // time. If the app is already installed and the state is not 103, the state
                // becomes 102, so a tap launches the app instead of downloading it.
                for (TaskInfo item : taskList.newHand.tasks) {
                    if (item.taskCode.equals("N00006")) {
                        if (!TextUtils.isEmpty(item.downloadPkg)) {
                            VideoTaskManager.getInstance().getDownloadPackageLiveData().setValue(item.downloadPkg);
                            installTimeMillis = TimeUtils.getFirstInstallTime(item.downloadPkg);
                            if (installTimeMillis != 0 &&
                                    VideoTaskManager.getInstance().getDownloadStateLiveData().getValue() != 103) {
                                VideoTaskManager.getInstance().getDownloadStateLiveData().setValue(102);
                            }
                        }
                        break;
                    }
                }
                // installTimeMillis has to be read above before renderTasks runs, because
                // renderTasks uses it to decide whether to hide N00006.
                renderTasks(taskList);
                taskViewModel.checkDailyReset();
                if (taskList.user != null && UserSession.getInstance().isLoggedIn()) {
                    UserSession.getInstance().replaceUserInfo(taskList.user);
                }
                // One-time stat for the first time the newcomer list arrives empty; the prefix
                // records whether the user was logged in.
                if (taskList.newHand.tasks.isEmpty() && AppSettings.isNewHandTaskPending()) {
                    StatReporter.reportEvent((UserSession.getInstance().isLoggedIn() ? "login" : "not_login") + "_acanht");
                    AppSettings.setFCNewHandTask();
                }
            } else {
                showNetworkError();
            }
        });
        taskViewModel.getSignInInfo().observe(getViewLifecycleOwner(), signInfo -> onSignInChanged(signInfo));
        taskViewModel.getTaskProgress().observe(getViewLifecycleOwner(), timeReward -> onTimeRewardChanged(timeReward));

        userViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
        userViewModel.getUpdatedUserInfo().observe(getViewLifecycleOwner(), user -> onUserInfoChanged(user));
        userViewModel.getLoginState().observe(getViewLifecycleOwner(), reseted -> onAvatarReset(reseted));

        medalViewModel = new ViewModelProvider(getActivity()).get(TaskInfoViewModel.class);
        // Pairs of coin count and money amount from VideoTaskManager update the header totals.
        VideoTaskManager.getInstance().getRewardPairLiveData().observe(getViewLifecycleOwner(), pair -> onAmountChanged(pair));
    }

    /**
     * Clears and rebuilds the whole list on every delivery, adding a titled block for each
     * non-empty group. The last row of each group has its divider hidden. downloadTaskView and
     * medalTaskView point to the rows built in the latest pass.
     */
    private void renderTasks(TaskDataInfo result) {
        binding.taskGroup.setVisibility(View.VISIBLE);
        binding.taskContainer.removeAllViews();
        if (result.newHand != null && result.newHand.tasks != null && !result.newHand.tasks.isEmpty()) {
            addGroupTitle(result.newHand.groupName);
            taskCount = result.newHand.tasks.size();
            TaskItemView lastView = null;
            for (TaskInfo taskInfo : result.newHand.tasks) {
                // The row is hidden when the package is installed and either the install came
                // before today or this device never tapped download. For example, an app installed
                // yesterday is always hidden, while one installed today stays visible only if
                // setDAppTaskCompleted was called first.
                if (taskInfo.taskCode.equals("N00006") &&
                        (installTimeMillis != 0 && (installTimeMillis < TimeUtils.getTodayStartMillis() || !AppSettings.isDAppTaskCompleted()))) {
                    // 该应用已经安装了，不需要显示该条任务
                    VideoTaskManager.getInstance().reportDownloadPackage(taskInfo.taskCode, taskInfo.downloadPkg);
                    launchTaskEnabled = false;
                    continue;
                }
                lastView = createTaskView(taskInfo);
                if (taskInfo.taskCode.equals("N00006")) {
                    downloadTaskView = lastView;
                }
            }
            if (lastView != null) {
                lastView.hideDivider();
            }
        }
        if (result.daily != null && result.daily.tasks != null && !result.daily.tasks.isEmpty()) {
            addGroupTitle(result.daily.groupName);
            TaskItemView lastView = null;
            for (TaskInfo taskInfo : result.daily.tasks) {
                lastView = createTaskView(taskInfo);
                if ("D00007".equals(taskInfo.taskCode)) {
                    medalTaskView = lastView;
                }
            }
            if (lastView != null) {
                lastView.hideDivider();
            }
        }

    }

    private void installApk(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.show(R.string.install_package_file_empty);
            VideoTaskManager.getInstance().getDownloadStateLiveData().setValue(100);
            return;
        }
        if (Build.VERSION.SDK_INT < 24) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + filePath),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Uri apkUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", new File(filePath));
            Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
            installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installApkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(installApkIntent);
        }
    }

    /**
     * If the reward is not yet doubled, the dialog offers a watch-to-double button and preloads
     * the TASK_DOUBLE ad; if it is doubled, it shows only the success text. The dismiss listener
     * is attached after show, and it opens withdrawal only for the install task.
     */
    private void showTaskRewardDialog(DoubledTaskInfo doubledTaskInfo, boolean installNewApp) {
        SignRewardDialog dialog = new SignRewardDialog(getActivity(), (adUnit) -> onDoubleRewardClick(doubledTaskInfo, adUnit));
        if (doubledTaskInfo.doubled) {
            dialog.setContentText(String.format(getString(R.string.task_coin_double_success), doubledTaskInfo.number));
        } else {
            dialog.setContentText(getString(R.string.task_get_coin_success, doubledTaskInfo.number));
            dialog.setButtonText(getString(R.string.task_watch_video_to_double, doubledTaskInfo.number));
            AdLoader.loadAd(getActivity(), AdUnitIds.TASK_DOUBLE);
        }
        dialog.setTipAmounts(doubledTaskInfo.totalNumber, doubledTaskInfo.totalAmount);
        dialog.show();
        EventTracker.reportRewardResultDialogShow();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (installNewApp) {
                    WithdrawActivity.start(getActivity(), "install_new_app");
                }
            }
        });
    }


    /**
     * Called when the pending red-bag dialog shown from onResume is dismissed.
     */
    private void onRedBagDismissed(DialogInterface dialog) {
        taskViewModel.advanceRound();
    }

    /**
     * Request code 102 is the value onRequestPermissionsResult checks.
     */
    private void requestPermissionArray(String[] permissions, String taskCode) {
        requestPermissions(permissions, 102);
    }

    private void runPendingInstall() {
        if (pendingInstallRunnable != null) {
            pendingInstallRunnable.run();
        }
    }

    /**
     * Consumes only the ACTION_UP of the back key, and only while the guide overlay is shown. In
     * every other case it returns false, so back handling continues as usual.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (overlayShown) {
                removeOverlay();
                return true;
            }
        }
        return false;
    }

    /**
     * Redraws the week strip and refreshes the calendar reminder on each non-null sign-in update.
     */
    private void onSignInChanged(SignInInfo info) {
        if (info != null) {
            updateSignInWeek(info);
            CalendarReminder.refreshSignRemind(getActivity());
        }
    }

    /**
     * Updates the reward track and records any step still waiting to be opened, so onResume can
     * show its dialog.
     */
    private void onTimeRewardChanged(VideoDurationTask taskInfo) {
        if (taskInfo != null) {
            binding.taskTimeReward.setValue(taskInfo);
            pendingRedBag = taskInfo.findPendingStep();
        }
    }

    /**
     * The avatar is read from UserSession, not from userInfo, which only gates the update. An
     * empty avatar falls back to the bundled drawable.
     */
    private void onUserInfoChanged(UserInfo userInfo) {
        if (userInfo != null) {
            if (TextUtils.isEmpty(UserSession.getInstance().getAvatar())) {
                binding.avatar.setActualImageResource(R.drawable.ic_avatar);
            } else {
                binding.avatar.setImageURI(Uri.parse(UserSession.getInstance().getAvatar()));
            }
        }
    }

    private void onAvatarReset(Boolean reseted) {
        if (reseted) {
            binding.avatar.setActualImageResource(R.drawable.ic_avatar);
        }
    }

    /**
     * pair.first is the coin count and pair.second the money amount. The one-time stat fires when
     * a logged-in user's amount reaches at least 30 while the flag is pending. The coin text
     * animates to the new value, and the session balance is kept in step.
     */
    private void onAmountChanged(Pair<Long, Long> pair) {
        if (UserSession.getInstance().isLoggedIn() && pair.second >= 30 && AppSettings.isReachFWithdrawCPending()) {
            StatReporter.reportEvent("rfwc");
            AppSettings.setReachFWithdrawC();
        }
        RiseNumberTextView coinText = binding.totalCoin;
        coinText.setNumber(pair.first.longValue());
        coinText.startAnimation();
        binding.totalMoney.setText(String.format(getString(R.string.task_user_amount), DisplayUtils.formatAmount(pair.second)));
        UserSession.getInstance().updateBalance(pair.first, pair.second);
    }

    private void onOverlayTimeout() {
        removeOverlay();
    }

    private void onOverlayDismissed(Object o) {
        overlayShown = false;
    }

    /**
     * Runs from an animation end action after a 3000 ms delay, so the view may already be gone;
     * isAlive guards that case.
     */
    private void hideBubble() {
        if (isAlive()) {
            binding.rewardHangUp.setVisibility(View.GONE);
        }
    }

    /**
     * Runs 1000 ms after a PayEvent. It estimates the newcomer block as a 50 dp title plus 60 dp
     * per task and scrolls so the block sits near mid-screen. For example, if dpToPx gives 150 and
     * 180, with top 800, taskCount 5 and a 2400 px screen: minY is 1050, and 800 + 525 + 450 =
     * 1775 exceeds 1200, so it scrolls to 575. It then pulses the download row.
     */
    private void scrollToTask() {
        removeOverlay();
        int[] positions = new int[2];
        binding.taskContainer.getLocationInWindow(positions);
        int top = positions[1];
        int screenHeight = DensityUtil.getScreenHeight();
        int showHeight = screenHeight / 2;
        int minY = DensityUtil.dpToPx(50) + DensityUtil.dpToPx(60) * taskCount;
        if (top + minY / 2 + DensityUtil.dpToPx(60) * taskCount / 2 > showHeight) {
            binding.scrollContent.smoothScrollTo(0, Math.abs(top + minY / 2 + DensityUtil.dpToPx(60) * taskCount / 2 - showHeight));
        }
        if (downloadTaskView != null) {
            downloadTaskView.playPulseAnimation();
        }
    }

    private void refreshTasks() {
        taskViewModel.refreshTasks();
    }

    /**
     * Draws the guide only when the newcomer list had exactly six tasks, sizing it one row shorter
     * if N00006 was hidden. For example, with values 150 and 180, top 900 and launchTaskEnabled
     * false: minY is 150 + 900 = 1050, and 900 + 525 = 1425 exceeds 1200, so it jumps to 225. The
     * first-show flag is set whether or not the guide was drawn.
     */
    private void showLaunchGuide() {
        if (taskCount == 6) {
            int[] positions = new int[2];
            binding.taskContainer.getLocationInWindow(positions);
            int top = positions[1];
            int screenHeight = DensityUtil.getScreenHeight();
            int showHeight = screenHeight / 2;
            int minY = DensityUtil.dpToPx(50) + DensityUtil.dpToPx(60) * (launchTaskEnabled ? taskCount : (taskCount - 1));
            if (top + minY / 2 > showHeight) {
                binding.scrollContent.scrollTo(0, Math.abs(top + minY / 2 - showHeight));
            }
            overlayShown = true;
            overlayView = GuideOverlay.showGuide(binding.taskContainer, hideOverlayRunnable, minY, (o) -> onOverlayDismissed(o));
        }
        AppSettings.setTaskPageFS();
    }

    private void showBubble() {
        binding.rewardHangUp.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the bubble back up after a 3000 ms delay and hides it at the end. It does nothing if
     * the fragment is no longer alive.
     */
    private void hideBubbleDelayed(int translation) {
        if (!isAlive()) return;
        binding.rewardHangUp.animate().setStartDelay(3000).translationY(-translation)
                .withEndAction(() -> hideBubble())
                .start();
    }

    /**
     * One-time stat on the first open, marked by the login state. The override of the RED_BAG ad
     * clears the pending step, dismisses the dialog and reports the step's time and order to
     * VideoTaskManager with false.
     */
    private void onRedBagOpened(VideoDurationTask.VideoStep step, Dialog dialog) {
        EventTracker.reportTimeRewardRedPacketDialogClick();
        if (AppSettings.isTPRewardPending()) {
            StatReporter.reportEvent((UserSession.getInstance().isLoggedIn() ? "login" : "not_login") + "_fetpr");
            AppSettings.setFEarnTPReward();
        }
        AdLoader.loadAndShowAd(getActivity(), AdUnitIds.RED_BAG, new com.fun.ad.sdk.j() {
            @Override
            public void e(String adUnit) {
                pendingRedBag = null;
                dialog.dismiss();
                VideoTaskManager.getInstance().reportVideoDuration(step.time, step.order, false);
            }
        });
    }

    /**
     * Both overrides destroy the SIGN_IN_DOUBLE ad. Only e asks VideoTaskManager to sign in again
     * with true, which leads to a new S00001 callback through taskEventListener.
     */
    private void showDoubleCoinAd(String adUnit) {
        EventTracker.reportSignInSuccessDoubleShow();
        AdLoader.loadAndShowAd(getActivity(), AdUnitIds.SIGN_IN_DOUBLE, new com.fun.ad.sdk.j() {
            @Override
            public void c(String adUnit) {
                super.c(adUnit);
                com.fun.ad.sdk.g.b().destroyAd(AdUnitIds.SIGN_IN_DOUBLE);
            }

            @Override
            public void e(String adUnit) {
                VideoTaskManager.getInstance().requestSignIn(true);
                com.fun.ad.sdk.g.b().destroyAd(AdUnitIds.SIGN_IN_DOUBLE);
            }
        });
    }

    /**
     * The dialog dismisses itself after 3000 ms. listener may be null: a tap on the time-reward
     * track passes null, so dismissing that dialog does not advance the round, unlike the onResume
     * path.
     */
    public void showRedBagDialog(VideoDurationTask.VideoStep step, DialogInterface.OnDismissListener listener) {
        AnimatedDialog animatedDialog = new AnimatedDialog(getActivity(), (dialog) -> onRedBagOpened(step, dialog));
        animatedDialog.setSecondaryButtonText(getString(R.string.task_normal_red_bag_title));
        animatedDialog.setButtonText(getString(R.string.task_watch_video_red_bag));
        animatedDialog.setHeadingText(getString(R.string.task_watch_video_to_open));
        animatedDialog.setAutoDismissDelay(3000);
        animatedDialog.setDismissListener(listener);
        animatedDialog.show();
    }

    /**
     * Builds the file name from the package name with dots turned into underscores plus the
     * current millis: com.example.app becomes com_example_app_<millis>.apk in the app's external
     * apk directory. apkPath is set before enqueue so the completion runnable can find the file.
     * Progress callbacks come at most every 100 ms.
     */
    public void downloadApk(String url, String pkgName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pkgName)) {
            ToastUtil.show(R.string.download_url_error);
        } else {
            String fileName = pkgName.replace(".", "_");
            DownloadHelper handler = new DownloadHelper(App.getInstance().getApplicationContext());
            handler.init();
            String fileDir = getActivity().getExternalFilesDir("apk").getAbsolutePath();
            String fileExt = String.format("%s_%s.apk", fileName, System.currentTimeMillis());
            apkPath = fileDir + File.separator + fileExt;
            DownloadTask.Builder builder = new DownloadTask.Builder(url, fileDir, fileExt);
            builder.setMinIntervalMillisCallbackProcess(100);
            DownloadTask task = builder.build();
            handler.setOnCompleteListener(() -> runPendingInstall(), true);
            task.enqueue(handler);
        }
    }

    /**
     * Only checks whether the daily tasks need resetting; the list itself is loaded by the view
     * model observers and onResume.
     */
    @Override
    protected void loadData() {
        taskViewModel.checkDailyReset();
    }

    /**
     * Preloads the red-bag and ad-task ads so they are ready on first tap; onDestroyView destroys
     * both.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 预加载时长红包激励视频广告
        AdLoader.loadAd(getActivity(), AdUnitIds.RED_BAG);
        // 预加载看广告任务激励视频广告
        AdLoader.loadAd(getActivity(), AdUnitIds.REWARD_AD_TASK);
    }

    /**
     * Both checks run independently; any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.avatar) {
            MineActivity.start(getActivity());
        }
        if (v == binding.withdraw) {
            WithdrawActivity.start(getActivity(), "normal");
            EventTracker.reportPageTaskWithdrawalClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTaskBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Removing taskEventListener stops the view model from calling into a destroyed view, and
     * unregistering balances the register call in onViewCreated. The three ad units used here are
     * destroyed; SIGN_IN_DOUBLE is released in its own callbacks.
     */
    @Override
    public void onDestroyView() {
        if (taskViewModel != null) {
            taskViewModel.removeTaskListener(taskEventListener);
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        com.fun.ad.sdk.g.b().destroyAd(AdUnitIds.RED_BAG);
        com.fun.ad.sdk.g.b().destroyAd(AdUnitIds.REWARD_AD_TASK);
        com.fun.ad.sdk.g.b().destroyAd(AdUnitIds.TASK_DOUBLE);
    }

    /**
     * 提现返回
     */
    @Subscribe
    public void onFromWithdrawToTaskPage(PayEvent pay) {
        binding.getRoot().postDelayed(() -> scrollToTask(), 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adds the reminder whenever request 102 returns.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            CalendarReminder.addSignRemind(getActivity());
        }
    }

    /**
     * Refreshes the tasks 500 ms after each resume, then reopens any red bag still pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.getRoot().postDelayed(() -> refreshTasks(), 500);
        showPendingRedBag();
        EventTracker.reportPageTaskShow(UserSession.getInstance().isLoggedIn());
    }

    /**
     * Registers for EventBus, sets the click listeners, then builds the view models before the
     * avatar and track listeners use the session and binding.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        binding.avatar.setOnClickListener(this);
        binding.withdraw.setOnClickListener(this);
        initViewModels();
        if (UserSession.getInstance().isLoggedIn() && !TextUtils.isEmpty(UserSession.getInstance().getAvatar())) {
            binding.avatar.setImageURI(Uri.parse(UserSession.getInstance().getAvatar()));
        } else {
            binding.avatar.setActualImageResource(R.drawable.ic_avatar);
        }
        binding.taskTimeReward.setTimeRewardClickListener(new ItemActionListener<VideoDurationTask.VideoStep>() {
            @Override
            public void onVideoPlay(VideoDurationTask.VideoStep key, int value) {
                Logger.debug("position:" + value + " clicked_" + key.toString());
                if (key != null) {
                    // A step never triggered with status 0 opens the red-bag dialog. A triggered
                    // step shows a toast with whole minutes plus one, capped at key.time:
                    // lastTriggerTime 150000 gives 2 + 1 = 3, shown as 2 when key.time is 2. Any
                    // other status with lastTriggerTime 0 does nothing.
                    if (key.lastTriggerTime == 0) {
                        if (key.status == 0) {
                            EventTracker.reportTimeRewardClick(value + 1);
                            showRedBagDialog(key, null);
                            EventTracker.reportTimeRewardRedPacketDialogShow(true);
                        }
                    } else {
                        int time = (int) (key.lastTriggerTime / 1000 / 60 + 1);
                        if (time > key.time) {
                            time = key.time;
                        }
                        ToastUtil.show(String.format(getString(R.string.duration_task_time_toast), time));
                    }
                }

            }
        });
        enableBackKeyHandling(view);
        // On a first visit, the guide is posted 100 ms later so taskContainer has a position in
        // the window to measure.
        if (AppSettings.isTaskPageFSPending()) {
            binding.getRoot().postDelayed(() -> showLaunchGuide(), 100);
        }
    }

    /**
     * Runs on the main thread for each RewardEvent and updates only the medal row's badge, passing
     * null in place of a TaskInfo. The count is -1 when no medals can be claimed, and nothing
     * happens before the row exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMedalTaskView(RewardEvent rewardEvent) {
        if (medalTaskView == null) return;
        MedalTaskInfo medalInfo = medalViewModel.getTaskInfo().getValue();
        boolean hasValue = medalInfo != null && medalInfo.receivableMedals != null && medalInfo.receivableMedals.size() > 0;
        int count = -1;
        if (hasValue) {
            count = medalInfo.receivableMedals.size();
        }
        medalTaskView.setMedalInfo(null, hasValue, count);
    }
}
