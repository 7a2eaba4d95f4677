/*
 * Hosts the main screen's bottom tabs and swaps one fragment per tab tag, with each tab gated by
 * AppSettings flags. selectTab is the single path for switching: it rejects hidden tabs, records
 * the tag, sets the task and red-packet buttons and the floating task ball, activates the TabViews
 * and then calls switchFragment. LiveData from three activity-scoped ViewModels and
 * ChargeRepository drives the red-packet button, the medal hang-up, the register-reward dialog and
 * the invalid-score notification. EventBus subscribers, registered in onCreate and unregistered in
 * onDestroy, route events from other screens into tab switches and refreshes. The permission
 * request in onCreate leads into onPermissionsGranted, which reads the charging state and may show
 * the new-user dialog.
 */
package com.ixrenix.huahua.video;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.app.ad.matrix.f;
import com.ixrenix.huahua.video.ad.AdLoader;
import com.ixrenix.huahua.video.ad.AdUnitIds;
import com.ixrenix.huahua.video.ad.NativeAdController;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.MainActivityBinding;
import com.ixrenix.huahua.video.videoplayer.player.PlayerManager;
import com.ixrenix.huahua.video.common.utils.StatusBarUtils;
import com.ixrenix.huahua.video.dialog.ModeSwitchDialog;
import com.ixrenix.huahua.video.dialog.NewTaskDialog;
import com.ixrenix.huahua.video.dialog.SignRewardDialog;
import com.ixrenix.huahua.video.dialog.WithdrawDialog;
import com.ixrenix.huahua.video.entity.MedalTaskInfo;
import com.ixrenix.huahua.video.entity.ScoreInvalid;
import com.ixrenix.huahua.video.entity.UserInfo;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.entity.VideoDurationTask;
import com.ixrenix.huahua.video.event.CloseEvent;
import com.ixrenix.huahua.video.event.CoinEvent;
import com.ixrenix.huahua.video.event.ErrorEvent;
import com.ixrenix.huahua.video.event.ExitEvent;
import com.ixrenix.huahua.video.event.LoginEvent;
import com.ixrenix.huahua.video.event.PayEvent;
import com.ixrenix.huahua.video.event.ProgressEvent;
import com.ixrenix.huahua.video.event.RestartEvent;
import com.ixrenix.huahua.video.event.ResultEvent;
import com.ixrenix.huahua.video.event.RewardEvent;
import com.ixrenix.huahua.video.event.StateEvent;
import com.ixrenix.huahua.video.event.SyncEvent;
import com.ixrenix.huahua.video.event.ToggleEvent;
import com.ixrenix.huahua.video.event.VisibilityEvent;
import com.ixrenix.huahua.video.helper.BubbleHelper;
import com.ixrenix.huahua.video.helper.PlayerHelper;
import com.ixrenix.huahua.video.helper.ResourceHelper;
import com.ixrenix.huahua.video.home.VideoDetailActivity;
import com.ixrenix.huahua.video.home.VideoHomeFragment;
import com.ixrenix.huahua.video.mine.MineFragment;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.UserSession;
import com.ixrenix.huahua.video.receiver.NotificationReceiver;
import com.ixrenix.huahua.video.task.BatteryRewardView;
import com.ixrenix.huahua.video.task.TaskFragment;
import com.ixrenix.huahua.video.task.TaskRewardView;
import com.ixrenix.huahua.video.task.WithdrawActivity;
import com.ixrenix.huahua.video.task.dailytask.ChargeRepository;
import com.ixrenix.huahua.video.task.dailytask.MainTaskViewModel;
import com.ixrenix.huahua.video.task.dailytask.TaskInfoViewModel;
import com.ixrenix.huahua.video.task.dailytask.UserViewModel;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.tiny.TinyVideoFragment;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.util.ThreadUtil;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.view.TabView;
import com.ixrenix.huahua.video.wallpaper.VideoWallpaper;
import com.fun.ad.sdk.g;
import com.fun.openid.sdk.FunOpenIDSdk;
import com.google.android.material.snackbar.Snackbar;
import com.ring.mvshow.video.R;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：包含底部Tab，分别加载：首页-视频/任务/我的
 */
public class MainActivity extends BaseActivity {

    /**
     * Fixed order home, tiny, task, mine; handleIntent maps a tab index onto the visible entries
     * in this order. redPacketTab is not in the array, so selectTab never activates or deactivates
     * it directly.
     */
    private TabView[] tabViews;
    /**
     * Tag last accepted by selectTab; updateRewardButton reads it to keep the plain task button
     * showing while the task page is open.
     */
    private String currentTab;

    private BubbleHelper bubbleHelper;
    /**
     * Its user info drives the register reward, and its updated user info drives the new-user
     * dialog or a jump to the task tab.
     */
    private UserViewModel userTaskViewModel;
    /**
     * Supplies the medal task info for the hang-up view; checkMedalList asks it to claim rewards.
     */
    private TaskInfoViewModel redPacketViewModel;
    /**
     * Holds the video-duration task progress that decides between the task button and the
     * red-packet button.
     */
    private MainTaskViewModel rewardViewModel;
    private MainActivityBinding binding;

    private BatteryRewardView floatHelper;// 充电奖励球
    private TaskRewardView taskHelper;// 任务悬浮球
    private int lastTaskCount;

    private long lastBackPressTime;// 上次按返回键的时间戳，用于2次退出

    /**
     * Creates the task ball once and calls display on every call, so repeated calls from
     * updateTabs and onPermissionsGranted reuse the same view.
     */
    public void initTaskHelper() {
        if (!AppSettings.isShowTaskTab()) { // 如果不显示任务Tab，则不显示任务悬浮球
            return;
        }

        if (taskHelper == null) {
            taskHelper = new TaskRewardView(this);
        }
        taskHelper.display();
    }

    /**
     * Lazily creates the charging reward ball and displays it; releaseFloatHelper drops it when
     * power is lost or the task tab is turned off.
     */
    public void initRedPacketHelper() {
        if (!AppSettings.isShowTaskTab()) { // 如果不显示任务Tab，则不显示红包悬浮球
            return;
        }

        // The red packet ball shows only while VideoTaskManager reports charging and the task tab
        // is enabled.
        if (!VideoTaskManager.getInstance().isCharging()) {
            return;
        }
        if (floatHelper == null) {
            floatHelper = new BatteryRewardView(this);
        }
        floatHelper.display();
    }

    public void selectHomeTab() {
        selectTab(binding.homeTab, "home");
    }

    /**
     * Re-reads the tab flags on every click, so a setting change takes effect without rebuilding
     * the listener. The task button and the red-packet button both lead to the "task" tag.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean showHomeTab = AppSettings.isShowHomeTab();
            boolean showTaskTab = AppSettings.isShowTaskTab();
            boolean showTinyTab = AppSettings.isShowTinyTab();

            if (view == binding.homeTab) {
                if (showHomeTab) {
                    selectTab(view, "home");
                }
            } else if (view == binding.tinyTab) {
                if (showTinyTab) {
                    selectTab(view, "tiny");
                }
            } else if (view == binding.taskTab || view == binding.redPacketTab) {
                if (showTaskTab) {
                    selectTab(view, "task");
                    // The click is reported even when selectTab was already on the task tab,
                    // because reporting does not depend on the switch.
                    reportTabState();
                }
            } else if (view == binding.mineTab) {
                // The mine tab and the task tab swap places in updateTabs, so mine clicks are
                // dropped whenever the task tab is enabled.
                if (showTaskTab) {
                    return;
                }
                selectTab(view, "mine");
            }
        }
    };

    /**
     * Needs non-null user info with both number and amount nonzero. For example, number 100 with
     * amount 0 shows nothing and reports nothing.
     */
    private void showRegisterReward(UserInfo userInfo) {
        if (!AppSettings.isShowTaskTab()) { // 不显示任务页面
            return;
        }

        if (userInfo == null || userInfo.number == 0 || userInfo.amount == 0) {
            return;
        }
        showRegisterCoinDialog(userInfo.number, userInfo.amount);
        EventTracker.reportLoginSuccessRewardShow();
    }

    /**
     * While the first-start flag is pending, the new-user dialog appears only if permissions have
     * already been handled. onPermissionsGranted makes the same check from the other side, so
     * whichever of the two finishes last opens the dialog. Once the flag is no longer pending, the
     * task list is refreshed and the task tab is selected instead.
     */
    private void handleUserInfo(UserInfo userInfo) {
        if (AppSettings.isFsPending()) {
            boolean showTaskTab = AppSettings.isShowTaskTab();
            // 首次，展示新人任务弹窗
            if (UserSession.getInstance().userInfo != null && permissionGranted && showTaskTab) {
                showNewUserDialog();
            }
        } else {
            VideoTaskManager.getInstance().refreshTaskList();
            selectTab(binding.taskTab, "task");
        }
    }

    /**
     * The hang-up shows only when the receivable medal count has grown past the stored count and
     * is at least 3. For example, stored 2 and now 3 shows it; stored 3 and now 3 hides it; stored
     * 1 and now 2 hides it.
     */
    private void handleTaskResult(MedalTaskInfo taskInfo) {
        if (!AppSettings.isShowTaskTab()) { // 不显示任务页面
            return;
        }

        if (taskInfo != null && taskInfo.receivableMedals != null) {
            int lastCount = AppSettings.getLrmc();
            int allCount = taskInfo.receivableMedals.size();
            if (allCount > lastCount && allCount >= 3) {
                binding.medalHangUp.bindMedals(allCount, taskInfo.sumReceivableNumber());
                binding.medalHangUp.showHangUp();
                EventTracker.reportMedalHangupShow();
            } else
                binding.medalHangUp.hideHangUp();

            // The stored count is updated on every non-null result, so the same count arriving
            // again hides the hang-up.
            AppSettings.setLrmc(allCount);
        } else
            binding.medalHangUp.hideHangUp();

        // Posted even when the task info is null, but not when the task tab is disabled, because
        // of the early return above.
        EventBus.getDefault().post(new RewardEvent());
    }

    /**
     * startTime is treated as the remaining time in milliseconds and is shown in seconds. For
     * example, 90000 is formatted as formatDuration(90). A null task restores the plain task
     * button. A reached step turns the red-packet button into an active claim button. Otherwise
     * the countdown shows only while the time is positive, and zero or less falls back to the task
     * button.
     */
    private void updateRewardButton(VideoDurationTask videoDurationTask) {
        if (!AppSettings.isShowTaskTab()) {// 不显示任务页面
            return;
        }

        long timeRemaining = 0;
        if (videoDurationTask != null) {
            timeRemaining = videoDurationTask.startTime;
        }
        if (videoDurationTask == null) {
            binding.redPacketTab.setVisibility(View.GONE);
            binding.taskTab.setVisibility(View.VISIBLE);
        } else {
            binding.taskTab.setVisibility(View.INVISIBLE);
            binding.redPacketTab.setVisibility(View.VISIBLE);
            if (videoDurationTask.hasReachedStep()) {
                binding.redPacketTab.setTextTips(getString(R.string.get_red_bag));
                binding.redPacketTab.activate();
            } else if (timeRemaining > 0) {
                binding.redPacketTab.setTextTips(getString(R.string.watch_video_format, LockTextUtils.formatDuration(timeRemaining / 1000)));
                binding.redPacketTab.showCountdown();
            } else {
                binding.redPacketTab.setVisibility(View.GONE);
                binding.taskTab.setVisibility(View.VISIBLE);
            }

            // While the task page is selected the red-packet button stays hidden whatever the
            // progress is, matching what selectTab does on entering the tab.
            if (TextUtils.equals(currentTab, "task")) {
                binding.redPacketTab.setVisibility(View.GONE);
                binding.taskTab.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sums the scores of every invalid entry into one notification. For example, entries of 30 and
     * 20 post a single notice for 50. A null or empty list posts nothing.
     */
    private void onInvalidScores(List<ScoreInvalid> invalids) {
        if (invalids == null || invalids.isEmpty()) {
            return;
        }
        long totalScore = 0;
        for (ScoreInvalid invalid : invalids) {
            totalScore += invalid.score;
        }
        showScoreInvalidNotification(totalScore);
    }

    private void reportOaid(String oaid) {
        f.d().g(this, oaid);
    }

    /**
     * The OAID callback is moved onto the UI thread before the value is passed on.
     */
    private void onOaidReceived(String oaid) {
        runOnUiThread(() -> reportOaid(oaid));
    }

    /**
     * action must be non-null because equals is called on it. "cancel" only forgets the dialog
     * reference. "to_new_task" also opens the withdraw dialog. Any other action is ignored.
     */
    private void handleNewUserAction(String action) {
        if (action.equals("cancel")) {
            newUserDialog = null;
        } else if (action.equals("to_new_task")) {
            newUserDialog = null;
            showWithdrawDialog();
        }
    }

    /**
     * "to_withdraw" opens WithdrawActivity with the new-user red-packet source. "withdraw_cancel"
     * and unknown actions do nothing.
     */
    private void handleWithdrawAction(String action) {
        if (action.equals("to_withdraw")) {
            EventTracker.reportNewWithdrawRedPacketClick();
            WithdrawActivity.start(this, "new_user_red_packet");
        } else if (action.equals("withdraw_cancel")) {
        }
    }

    private void onGuideConfirmed(String action) {
        EventTracker.reportTaskGuideDialogClick();
        selectTab(binding.taskTab, "task");
    }

    /**
     * Set only in onPermissionsGranted and read by handleUserInfo to order the new-user dialog
     * after the permission step.
     */
    private boolean permissionGranted = false;

    /**
     * Reached either directly from requestStartupPermissions when nothing is missing, or from
     * onRequestPermissionsResult.
     */
    private void onPermissionsGranted() {
        Log.i("Mango", "onPermissionGranted");
        permissionGranted = true;

        // The OAID arrives asynchronously through onOaidReceived.
        FunOpenIDSdk.getOaid(this, this::onOaidReceived);

        c.c.a.a.m.a().h();

        initTaskHelper();

        // 授权后弹出新人任务
        if (AppSettings.isFsPending()) {
            // Mirrors handleUserInfo: if the user info is already loaded, the dialog opens here;
            // otherwise it opens when the user info observer fires.
            if (UserSession.getInstance().userInfo != null && AppSettings.isShowTaskTab()) {
                showNewUserDialog();
            }
        }

        // With a null receiver, registerReceiver returns the last sticky battery broadcast without
        // registering anything. A null result yields status 0, which matches neither charging nor
        // full, so it counts as not charging.
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : 0;
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // LiveData.setValue must run on the main thread, which holds here because this path starts
        // from an activity callback.
        VideoTaskManager.getInstance().getChargingLiveData().setValue(isCharging);
        // Reuses the power event handler to show the snackbar and create or drop the red-packet
        // ball. That handler returns early while the activity is not active.
        onPowerChangedEvent(new VisibilityEvent(isCharging));

        // The upgrade check is delayed by 3000 ms.
        ThreadUtil.postDelayed(() -> {
            com.tencent.bugly.beta.Beta.checkUpgrade(false, false);
        }, 3000);
    }

    /**
     * Every unit loaded here has a matching release in onDestroy: B, C and E through
     * NativeAdController, and H, I, J, K and L through destroyAd. A new unit needs a matching
     * entry in both places.
     */
    private void initAds() {
        NativeAdController.getInstance(AdUnitIds.AD_UNIT_B).preload(this);
        NativeAdController.getInstance(AdUnitIds.AD_UNIT_C).preload(this);
        NativeAdController.getInstance(AdUnitIds.AD_UNIT_E).preload(this);
        AdLoader.loadAd(this, AdUnitIds.AD_UNIT_K);
        AdLoader.loadAd(this, AdUnitIds.AD_UNIT_H);
        AdLoader.loadAd(this, AdUnitIds.AD_UNIT_I);
        AdLoader.loadAd(this, AdUnitIds.AD_UNIT_J);
        AdLoader.loadAd(this, AdUnitIds.AD_UNIT_L);
    }

    /**
     * The initial tab is chosen before the task buttons' visibility is set. So when the task tab
     * is enabled, both the task and red-packet buttons end up visible until updateRewardButton or
     * the next selectTab adjusts them. The tiny tab is selected when home is off; selectTab checks
     * flags, not view visibility, so the order against the tiny visibility lines does not matter.
     */
    private void updateTabs() {
        boolean showHomeTab = AppSettings.isShowHomeTab();
        boolean showTaskTab = AppSettings.isShowTaskTab();
        boolean showTinyTab = AppSettings.isShowTinyTab();

        if (showHomeTab) {
            binding.homeTab.setVisibility(View.VISIBLE);
            selectTab(binding.homeTab, "home");
        } else {
            binding.homeTab.setVisibility(View.GONE);
            selectTab(binding.tinyTab, "tiny");
        }

        if (showTinyTab) {
            binding.tinyTab.setVisibility(View.VISIBLE);
        } else {
            binding.tinyTab.setVisibility(View.GONE);
        }

        // 是否显示任务tab
        if (showTaskTab) {
            binding.mineTab.setVisibility(View.GONE);
            binding.taskTab.setVisibility(View.VISIBLE);
            binding.redPacketTab.setVisibility(View.VISIBLE);
            initTaskHelper();
            initRedPacketHelper();
        } else {
            binding.mineTab.setVisibility(View.VISIBLE);
            binding.taskTab.setVisibility(View.GONE);
            binding.redPacketTab.setVisibility(View.GONE);
            releaseFloatHelper();
            releaseTaskHelper();
        }
    }

    /**
     * startTime greater than 0 reports "count_down", exactly 0 reports "get_reward", and a
     * negative value or no progress data reports "normal".
     */
    private void reportTabState() {
        String taskType = "normal";
        if (rewardViewModel != null) {
            VideoDurationTask videoDurationTask = rewardViewModel.getTaskProgress().getValue();
            if (videoDurationTask != null) {
                long time = videoDurationTask.startTime;
                if (time > 0) {
                    taskType = "count_down";
                } else if (time == 0) {
                    taskType = "get_reward";
                }
            }
        }
        EventTracker.reportTaskTabClick(taskType);
    }

    /**
     * Only reports startup statistics. The registration flag is cleared after reporting, so the
     * registered-user branch runs once.
     */
    private void checkStartupDialogs() {
        if (AppSettings.isFFTask()) {
            if (AppSettings.isRStartTm()) {
                StatReporter.reportNextFfStaar();
                if (AppSettings.isRegistered()) {
                    AppSettings.setRegister(false);
                    StatReporter.reportNextStarrm();
                    EventTracker.registerUserId();
                }
            } else {
                StatReporter.reportNextFftitt();
            }
        }
    }

    /**
     * Shows a long snackbar over the container with the charge-dialog background color; the
     * message depends on whether power was connected.
     */
    private void showPowerSnackbar(boolean visible) {
        if (!AppSettings.isShowTaskTab()) { // 不显示任务页面
            return;
        }

        Snackbar snackbar = Snackbar.make(binding.container,
                visible ? R.string.power_connected : R.string.power_disconnected,
                Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.charge_dialog_bg));
        snackbar.show();
    }

    /**
     * The dialog's action callback is empty, so any button only closes it. The coin count is
     * formatted into the content text, and both the coin count and the amount are passed to the
     * tip.
     */
    private void showRegisterCoinDialog(long coins, long amount) {
        SignRewardDialog dialog = new SignRewardDialog(this, s -> {
        });
        dialog.setContentText(String.format(getString(R.string.register_coin), coins));
        dialog.setTitleText("登录成功");
        dialog.setTipAmounts(coins, amount);
        dialog.show();
    }

    /**
     * Kept so showNewUserDialog can skip when one is already showing; handleNewUserAction clears
     * it.
     */
    private NewTaskDialog newUserDialog;

    /**
     * Guards against stacking a second copy while one is visible. The dialog cannot be cancelled
     * by back or an outside touch, so it closes through its own actions.
     */
    private void showNewUserDialog() {
        if (newUserDialog != null && newUserDialog.isShowing()) { // 正在显示
            return;
        }
        newUserDialog = new NewTaskDialog(this, this::handleNewUserAction);
        newUserDialog.setCancelable(false);
        newUserDialog.show();
        newUserDialog.setOnDismissListener((dialog) -> {
            // 展示过就停止弹窗
            AppSettings.setFs();
        });
    }

    private void showWithdrawDialog() {
        WithdrawDialog dialog = new WithdrawDialog(this, this::handleWithdrawAction);
        dialog.show();
    }

    /**
     * On API 26 and above a notification needs a channel, so channel "1" is created each time;
     * recreating an existing channel id does not change its importance. Notification id 1 is
     * fixed, so a new notice replaces the previous one. Request code 10 with FLAG_UPDATE_CURRENT
     * reuses one broadcast PendingIntent, which sends the "invalid_score_notice" action to
     * NotificationReceiver.
     */
    private void showScoreInvalidNotification(long totalScore) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "1";
            NotificationChannel channel = new NotificationChannel(channelId, "0.0.1", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        RemoteViews notifyRemoteView = new RemoteViews(getPackageName(), R.layout.layout_score_invalid_push);
        String content = String.format(getString(R.string.task_score_invalid_notice_content), totalScore);
        notifyRemoteView.setTextViewText(R.id.content_score_invalid_notice, content);
        notifyRemoteView.setImageViewResource(R.id.ic_score_invalid_notice, R.drawable.ic_about_us);
        Intent receiverIntent = new Intent(this, NotificationReceiver.class);
        receiverIntent.setAction("invalid_score_notice");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContent(notifyRemoteView);
        builder.setSmallIcon(R.drawable.ic_notify_small);
        builder.setOngoing(false);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        Notification bigNotification = builder.build();
        manager.notify(1, bigNotification);
    }

    /**
     * Selecting the tab that is already visible does not rebuild it: home posts ExitEvent, tiny
     * posts CoinEvent, and task and mine do nothing. Otherwise the fragment is created once per
     * tag and reused through findFragmentByTag. An unknown tag throws IllegalArgumentException.
     */
    private void switchFragment(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null && fragment.isVisible()) {
            if ("home".equals(tag)) {
                EventBus.getDefault().post(new ExitEvent());
            } else if ("tiny".equals(tag)) {
                EventBus.getDefault().post(new CoinEvent());
            }
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment == null) {
            switch (tag) {
                case "home":
                    fragment = VideoHomeFragment.newInstance();
                    break;
                case "tiny":
                    fragment = TinyVideoFragment.newInstance();
                    break;
                case "task":
                    fragment = TaskFragment.newInstance();
                    break;
                case "mine":
                    fragment = MineFragment.newInstance();
                    break;
                default:
                    throw new IllegalArgumentException("no tag " + tag);
            }
            transaction.add(R.id.fragment_container, fragment, tag);
        }

        // A fragment added in this transaction is not yet in getFragments, so the loop does not
        // touch it. It stays shown and uncapped by default, while every existing fragment is
        // hidden.
        List<Fragment> fragments = manager.getFragments();
        for (Fragment f : fragments) {
            if (f == null) {
                continue;
            }
            if (f == fragment) {
                transaction.show(f);
                // Only the visible fragment may reach RESUMED; hidden ones are capped at STARTED,
                // so onResume and onPause follow tab switches.
                transaction.setMaxLifecycle(f, Lifecycle.State.RESUMED);
            } else {
                transaction.hide(f);
                transaction.setMaxLifecycle(f, Lifecycle.State.STARTED);
            }
        }

        // The commit runs synchronously, so the next findFragmentByTag already sees the fragment.
        // Allowing state loss lets the switch run even after state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 切换到指定Tab，不可见的Tab直接忽略
     */
    private void selectTab(View view, String tag) {
        boolean showHomeTab = AppSettings.isShowHomeTab();
        boolean showTaskTab = AppSettings.isShowTaskTab();
        boolean showTinyTab = AppSettings.isShowTinyTab();

        if (!showHomeTab && "home".equals(tag)) {
            return;
        }
        if (!showTinyTab && "tiny".equals(tag)) {
            return;
        }
        if (!showTaskTab && "task".equals(tag)) {
            return;
        }
        if (showTaskTab && "mine".equals(tag)) {
            return;
        }
        currentTab = tag;
        // Entering the task page hides the red-packet button and the task ball; taskTabActive
        // keeps the ball hidden across onResume.
        if (tag.equals("task")) {
            if (showTaskTab) {
                taskTabActive = true;
                binding.redPacketTab.setVisibility(View.INVISIBLE);
                binding.taskTab.setVisibility(View.VISIBLE);
                if (taskHelper != null) {
                    taskHelper.hide();
                }
            }
        } else {
            taskTabActive = false;
            if (showTaskTab) {
                // On leaving the task page the red-packet button returns only if progress data
                // exists and the task is not finished; otherwise the plain task button shows.
                if (rewardViewModel != null && rewardViewModel.getTaskProgress().getValue() != null
                        && !rewardViewModel.isFinished()) {
                    binding.taskTab.setVisibility(View.INVISIBLE);
                    binding.redPacketTab.setVisibility(View.VISIBLE);
                } else {
                    binding.taskTab.setVisibility(View.VISIBLE);
                    binding.redPacketTab.setVisibility(View.INVISIBLE);
                }
            }
            if (taskHelper != null) {
                taskHelper.show();
            }
        }
        for (TabView tabView : tabViews) {
            // The clicked view is activated and every other tab is deactivated. When the
            // red-packet button was clicked, the task tab is activated too, because the red-packet
            // button is not in tabViews.
            if (tabView != view && !(view == binding.redPacketTab && tabView == binding.taskTab)) {
                tabView.deactivate();
            } else {
                tabView.activate();
            }
        }
        switchFragment(tag);

        // The tiny video page gets a dark status bar style and every other tab a light one.
        if (TextUtils.equals(tag, "tiny")) {
            setLightStatusBar(false);
        } else {
            setLightStatusBar(true);
        }
    }

    /**
     * Storage and location are requested as pairs: if either member of a pair is missing, both are
     * requested. When nothing is missing, onPermissionsGranted runs synchronously inside this
     * call.
     */
    private void requestStartupPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 存储权限
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 定位权限
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permissions.isEmpty()) {
            String[] permArray = new String[permissions.size()];
            permissions.toArray(permArray);
            // Request code 100; the result comes back through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permArray, 100);
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * True while the task tab is selected; set only in selectTab.
     */
    private boolean taskTabActive = false;

    /**
     * A "video" extra wins over "tab". The detail page opens with default bounds after the task
     * request and the click report.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("video")) {
            VideoTaskManager.getInstance().requestD00004();
            EventTracker.reportNotificationClick();
            VideoDetailActivity.start(this, (Video) intent.getSerializableExtra("video"), new PlayerHelper.Bounds(), false, true);
        } else if (intent.hasExtra("tab")) {
            // The index counts only the currently visible tabs in tabViews order. For example,
            // with home and tiny visible, task visible and mine gone, index 1 is tiny and index 2
            // is task. An index of -1 or one at or past the count is ignored.
            int tabIndex = intent.getIntExtra("tab", -1);
            if (tabIndex != -1) {
                List<View> children = new ArrayList<>();
                for (View child : tabViews) {
                    if (child.getVisibility() == View.VISIBLE) {
                        children.add(child);
                    }
                }
                if (tabIndex < children.size()) {
                    // The click is posted to the root view's queue and goes through
                    // tabClickListener, so the same flag checks and reporting apply.
                    binding.getRoot().post(() -> {
                        children.get(tabIndex).performClick();
                    });
                }
            }
        }
    }

    /**
     * Replaces any existing bubble helper with a new one. When bubbles are disabled it returns
     * before touching an existing helper.
     */
    private void initBubble() {
        if (!AppSettings.isVBubbleEnabled()) {
            return;
        }
        if (bubbleHelper != null) {
            bubbleHelper.detach(this);
            bubbleHelper = null;
        }
        bubbleHelper = new BubbleHelper();
        bubbleHelper.attach(this);
    }

    /**
     * The status bar is transparent (see isTransparentStatusBar), so the hang-up view is pushed
     * down by its height.
     */
    private void adjustTopMargin() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.medalHangUp.getLayoutParams();
        params.topMargin = (int) StatusBarUtils.getStatusBarHeight(this);
        binding.medalHangUp.setLayoutParams(params);
    }

    /**
     * The ViewModels are scoped to this activity, and each observer is bound to its lifecycle. The
     * user info is refreshed only while the first-start flag is pending, but the task list is
     * refreshed every time.
     */
    private void initViewModels() {
        userTaskViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userTaskViewModel.getUserInfo().observe(this, userInfo -> showRegisterReward(userInfo));
        userTaskViewModel.getInviteResult().observe(this, accept -> {
            if (accept) {
                ToastUtil.show(R.string.invitation_code_bind_success_tips);
            } else {
                ToastUtil.show(R.string.invitation_code_bind_fail_tips);
            }
        });
        userTaskViewModel.getUpdatedUserInfo().observe(this, userInfo -> handleUserInfo(userInfo));
        redPacketViewModel = new ViewModelProvider(this).get(TaskInfoViewModel.class);
        redPacketViewModel.getTaskInfo().observe(this, taskInfo -> handleTaskResult(taskInfo));
        rewardViewModel = new ViewModelProvider(this).get(MainTaskViewModel.class);
        rewardViewModel.getTaskProgress().observe(this, result -> updateRewardButton(result));
        // 侦听失效积分
        ChargeRepository.getInstance().getTaskList().observe(this, accept -> onInvalidScores(accept));
        if (AppSettings.isFsPending()) {
            userTaskViewModel.refreshUserInfo();
        }
        VideoTaskManager.getInstance().refreshTaskList();
    }

    /**
     * Runs on the main thread. A SyncEvent before the ViewModels exist is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkMedalList(SyncEvent sync) {
        if (redPacketViewModel != null) {
            redPacketViewModel.claimReward(this);
        }
    }

    /**
     * Request code 4096 is the wallpaper result. On success a toast appears only if the wallpaper
     * is actually applied; any other result clears the stored video path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4096) {
            if (resultCode == RESULT_OK) {
                if (VideoWallpaper.isApplied(getApplicationContext())) {
                    ToastUtil.show(R.string.set_success);
                }
            } else {
                VideoWallpaper.setVideoPath(null);
            }
        }
    }

    /**
     * The player first gets a chance to consume back for "video" and then for "tiny_video". After
     * that, two presses within 2000 ms exit. For example, a press at 10000 shows the hint, a press
     * at 11500 exits, and a press at 12500 instead restarts the window and shows the hint again.
     */
    @Override
    public void onBackPressed() {
        if (PlayerManager.getInstance().handleBack("video")) {
            return;
        }
        if (PlayerManager.getInstance().handleBack("tiny_video")) {
            return;
        }
        //退出App 两秒钟之内按返回键两次
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            showMessage(getString(R.string.click_again_to_exit));
        } else {
            // As the task root the activity finishes with its exit transition; otherwise the
            // default back handling runs.
            if (isTaskRoot()) {
                finishAfterTransition();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * binding is null until onCreate inflates the layout, and registration happens before that, so
     * early events are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChanged(LoginEvent event) {
        if (binding == null) {
            return;
        }
        initBubble();
        // Both events are posted so the home and tiny pages refresh, the same events
        // switchFragment posts on reselection.
        EventBus.getDefault().post(new ExitEvent());
        EventBus.getDefault().post(new CoinEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        f.d().h(this);
        // Registered before the layout is inflated, which is why several subscribers check binding
        // for null.
        EventBus.getDefault().register(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.homeTab.setup(R.drawable.ic_tab_home_selector, R.string.tab_home, false);
        binding.tinyTab.setup(R.drawable.ic_tab_video_selector, R.string.tab_tiny, false);
        binding.taskTab.setup(R.drawable.ic_tab_mine_selector, R.string.tab_task, false);
        binding.mineTab.setup(R.drawable.ic_tab_mine_selector, R.string.tab_mine, false);

        tabViews = new TabView[]{
                binding.homeTab,
                binding.tinyTab,
                binding.taskTab,
                binding.mineTab,
        };

        // The red-packet button is not in tabViews, so its click listener is set separately below.
        for (TabView tabView : tabViews) {
            tabView.setOnClickListener(tabClickListener);
        }
        binding.redPacketTab.setOnClickListener(tabClickListener);

        // Must run before handleIntent, because the tab index mapping depends on which tabs are
        // visible.
        updateTabs();

        binding.tinyTab.setDot(LockTextUtils.randomInt(8) + 4);

        handleIntent();

        EventTracker.reportPageMainShow();
        App.getInstance().setPendingSplashAd(false);
        if (!AppSettings.isWdFtFS()) {
            AppSettings.setWdFtFS();
        }

        // Observers are attached before the permission request, because that request may run
        // onPermissionsGranted synchronously and that path shows dialogs based on user data.
        initViewModels();

        if (AppSettings.isShowYouthMode()) {
            (new ModeSwitchDialog(this)).show();
        }
        ChargeRepository.getInstance().loadLocalTasks();
        requestStartupPermissions();
        initAds();
        adjustTopMargin();

        checkStartupDialogs();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches the activity while it is being torn down.
        EventBus.getDefault().unregister(this);

        ResourceHelper.getInstance().release();

        releaseTaskHelper();
        releaseFloatHelper();
        NativeAdController.release(AdUnitIds.AD_UNIT_B);
        NativeAdController.release(AdUnitIds.AD_UNIT_C);
        NativeAdController.release(AdUnitIds.AD_UNIT_E);
        g.b().destroyAd(AdUnitIds.AD_UNIT_H);
        g.b().destroyAd(AdUnitIds.AD_UNIT_I);
        g.b().destroyAd(AdUnitIds.AD_UNIT_J);
        g.b().destroyAd(AdUnitIds.AD_UNIT_L);
        g.b().destroyAd(AdUnitIds.AD_UNIT_K);

        super.onDestroy();
        // The player is released after the activity's own teardown.
        PlayerManager.getInstance().release();
    }

    /**
     * Uses the default POSTING mode, so the poster must be on the main thread because selectTab
     * changes views and commits fragments.
     */
    @Subscribe
    public void onFromWithdrawToTaskPage(ProgressEvent event) {
        selectTab(binding.taskTab, "task");
        EventBus.getDefault().post(new PayEvent());
    }

    @Subscribe
    public void onLoginStatusChangeEvent(ToggleEvent event) {
        // Assumes initViewModels has run; userTaskViewModel is null before onCreate creates it.
        userTaskViewModel.updateLoginState(event.enabled);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleIntent reads the new extras rather than the launch
        // intent.
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The task ball is dismissed on every pause; onResume displays it again.
        if (taskHelper != null) {
            taskHelper.dismiss();
        }
    }

    /**
     * Default POSTING thread mode; onPermissionsGranted also calls it directly. Returns early when
     * isActive() is false or the layout has not been inflated.
     */
    @Subscribe
    public void onPowerChangedEvent(VisibilityEvent visibilityEvent) {
        if (!isActive() || binding == null) {
            return;
        }

        boolean showFloat = visibilityEvent.visible;
        showPowerSnackbar(showFloat);

        // Connecting power creates or shows the red-packet ball and refreshes the user tasks;
        // disconnecting dismisses and drops the ball.
        if (showFloat) {
            initRedPacketHelper();
            ChargeRepository.getInstance().refreshUserTasks();
        } else {
            releaseFloatHelper();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after any permission result, whatever the grant results are, so startup continues
        // even if the user declines.
        onPermissionsGranted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (taskHelper != null) {
            taskHelper.display();
        }

        // Displaying then hiding keeps the ball created but invisible while the task tab is
        // selected.
        if (taskTabActive && taskHelper != null) {
            taskHelper.hide();
        }
    }

    @Subscribe
    public void onTaskGoBackTaskPage(ResultEvent event) {
        selectTab(binding.taskTab, "task");
        // The toast appears only when the event is checked and lastTaskCount equals 1.
        if (event.checked && lastTaskCount == 1) {
            ToastUtil.show(R.string.task_completed_one_task_tips);
        }
    }

    @Subscribe
    public void onTaskGoToTinyVideoPage(ErrorEvent event) {
        selectTab(binding.tinyTab, "tiny");
    }

    @Subscribe
    public void onTaskPageRefreshEvent(RestartEvent event) {
        VideoTaskManager.getInstance().refreshTaskList();
    }

    /**
     * A CloseEvent reapplies the tab flags, which also reselects the home or tiny tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTabs(CloseEvent event) {
        updateTabs();
    }

    /**
     * The guide shows at most once: its flag is set before the pending check, so the first event
     * uses it up even when the page is no longer pending. The content and the required duration
     * both depend on stateEvent.state.
     */
    @Subscribe
    public void showTaskGuideDialog(StateEvent stateEvent) {
        if (!AppSettings.isShowTaskTab()) { // 不显示任务页面
            return;
        }
        if (!AppSettings.isTdg()) {
            AppSettings.setTdg();
            if (!AppSettings.isTaskPageFSPending()) {
                return;
            }
            SignRewardDialog dialog = new SignRewardDialog(this, this::onGuideConfirmed);
            dialog.setTitleText(getString(R.string.new_user_guide_dialog_title));
            dialog.setContentText(getString(stateEvent.state ? R.string.new_user_guide_dialog_video_content : R.string.new_user_guide_dialog_tinyvideo_content));
            dialog.setButtonText(getString(R.string.new_user_guide_dialog_btn, VideoTaskManager.getInstance().getRequiredDuration(stateEvent.state)));
            dialog.show();
            EventTracker.reportTaskGuideDialogShow();
        }
    }

    /**
     * Dismisses and nulls the ball so the next initTaskHelper builds a new one.
     */
    public void releaseTaskHelper() {
        if (taskHelper != null) {
            taskHelper.dismiss();
            taskHelper = null;
        }
    }

    /**
     * Dismisses and nulls the charging ball so initRedPacketHelper creates a new one on the next
     * power connection.
     */
    public void releaseFloatHelper() {
        if (floatHelper != null) {
            floatHelper.dismiss();
            floatHelper = null;
        }
    }

    /**
     * @return true if the status bar is transparent
     */
    @Override
    protected boolean isTransparentStatusBar() {
        // Pairs with adjustTopMargin, which moves the medal hang-up down by the status bar height.
        return true;
    }
}
