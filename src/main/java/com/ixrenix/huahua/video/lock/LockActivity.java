/*
 * Hosts the lock page that appears over the keyguard. onCreate sets full-screen, show-when-locked
 * window flags, fills in the date and weekday, and registers a receiver for battery level and
 * minute ticks. It then picks one of four lock fragments by weighted random from a remote config
 * string, and commits it under the tag "LOCK", which the time-tick handler uses to find a
 * CardLockFragment. A charging LiveData shows or dismisses a BatteryRewardView while the activity
 * lives. lockType records whether a fragment was already chosen, so later intents keep the current
 * page. The back key is swallowed.
 */
package com.ixrenix.huahua.video.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.binding.LockScreenBinding;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.task.BatteryRewardView;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.utils.WeightedRandom;
import com.ring.mvshow.video.R;

/**
 * 视频锁屏 / 锁屏页
 */
public class LockActivity extends AppCompatActivity {

    private LockScreenBinding binding;
    /**
     * -2 means that no lock fragment has been chosen yet. createLockFragment overwrites it with
     * the chosen type, 1 to 4.
     */
    private int lockType = -2;
    /**
     * Time in milliseconds of the last lock-shown report that was actually sent. reportLockShown
     * compares against it to drop repeats.
     */
    private long lastReportTime;
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // 监听电量
                int level = intent.getIntExtra("level", 0);

                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives as
                // soon as the receiver is registered. A missing "level" extra shows as 0%.
                binding.battery.setText(level + "%");
            } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // 监听时间
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("LOCK");
                if (fragment instanceof CardLockFragment) {
                    ((CardLockFragment) fragment).updateTime();
                }
            }
        }
    };
    private BatteryRewardView lockTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LockScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupWindowFlags();

        // 设置时间日期
        binding.date.setText(LockTextUtils.getDateText());
        binding.week.setText(LockTextUtils.getWeekText());

        // 监听电量与时间变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // This registration lasts for the activity's lifetime and is undone in onDestroy.
        registerReceiver(statusReceiver, filter);

        // Observing with this activity as the lifecycle owner stops updates after destroy. Each
        // value starts or dismisses the battery reward view.
        VideoTaskManager.getInstance().getChargingLiveData().observe(this, this::onTaskEnabledChanged);

        showLockFragment(false);
    }

    private void releaseTask() {
        if (lockTask != null) {
            lockTask.dismiss();
            lockTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseTask();

        super.onDestroy();

        unregisterReceiver(statusReceiver);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Expects a config of at least four comma-separated floats: video, news tab, H5 news and card
     * weights. Any parse failure, or fewer than four fields, throws inside the try and ends in a
     * null return, so showLockFragment finishes the activity.
     */
    private Fragment createLockFragment() {
        String config = AppSettings.getLockRatioConfig();
        if (!TextUtils.isEmpty(config)) {
            try {
                String[] split = config.split(",");
                WeightedRandom<Integer> r = new WeightedRandom<>();
                float cp = Float.parseFloat(split[0]);
                float cnp = Float.parseFloat(split[1]);
                float vp = Float.parseFloat(split[2]);
                float cdp = Float.parseFloat(split[3]);

                int lockSetting = AppSettings.getLst();
                // getLst() can force a single type. 1 keeps only video, and 4 keeps only card. 2
                // keeps the two news types at their configured ratio, and if both are 0 it forces
                // the news tab to 1. Any other value leaves the config weights unchanged.
                if (lockSetting == 1) {  // 视频锁屏
                    cp = 1F;
                    cnp = vp = cdp = 0;
                } else if (lockSetting == 2) {
                    if (cnp == 0 && vp == 0) { //全部用新闻锁屏
                        cnp = 1F;
                    }
                    cp = cdp = 0;
                } else if (lockSetting == 4) {  // 卡片锁屏
                    cdp = 1F;
                    cp = cnp = vp = 0;
                }

                // 按权重随机选择锁屏类型
                r.add(cp * 100, 1);
                r.add(cnp * 100, 2);
                r.add(vp * 100, 3);
                r.add(cdp * 100, 4); // 卡片锁屏
                Integer lock = r.next();


                Fragment fragment = null;
                if (lock == 1) { //视频锁屏
                    // The three full-height types keep the info bar at the top. Only the card type
                    // hides it, because CardLockFragment draws its own time and date.
                    updateTopLayout(true);
                    fragment = LockVideoFragment.newInstance2(AppSettings.getLsvc());
                    reportLockShown("video_locker");
                } else if (lock == 2) {
                    updateTopLayout(true);
                    fragment = LockCpuTabFragment.newInstance();
                    reportLockShown("news_locker");
                } else if (lock == 3) {
                    updateTopLayout(true);
                    fragment = LockNewsH5Fragment.newInstance();
                    reportLockShown("h5_news_locker");
                } else if (lock == 4) {
                    updateTopLayout(false);
                    fragment = CardLockFragment.newInstance();
                    reportLockShown("card_locker");
                }
                // Stored only after a successful pick. Later onNewIntent calls see a value other
                // than -2 and keep the current fragment.
                lockType = lock;

                return fragment;
            } catch (Exception e) {
            }
        }
        return null;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("Lock onNewIntent " + intent.getExtras());

        setIntent(intent);
        showLockFragment(true);
    }

    private void showLockFragment(boolean fromNew) {
        // A new intent re-picks only if no fragment has been chosen yet. This keeps the page
        // stable when the launcher fires again while the page is showing.
        if (fromNew && lockType != -2) {
            Logger.info("Lock onNewIntent config fragment , return");
            return;
        }

        Fragment fragment = createLockFragment();
        if (fragment == null) {
            finish();
            return;
        }

        Intent fromIntent = getIntent();
        // A launch marked "auto_wake_up" records the current time through
        // AppSettings.setAutoWakeUpTime.
        if (fromIntent.getBooleanExtra("auto_wake_up", false)) {
            AppSettings.setAutoWakeUpTime(System.currentTimeMillis());
        }

        // commitNowAllowingStateLoss applies the change synchronously, so the "LOCK" tag can be
        // found right away. The commit also succeeds after the state has been saved, for example
        // when a new intent arrives while the activity is stopped.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "LOCK")
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are re-applied each time focus returns, so that the bars hidden on first
        // display stay hidden after dialogs or system UI take focus. The M+ branch ORs the
        // light-status-bar flag onto the value just set.
        if (hasFocus) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    private void setupWindowFlags() {

        Window window = getWindow();
        if (window == null) return;

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // FLAG_SHOW_WHEN_LOCKED lets the page draw over the keyguard. Android 9 and later (the P
        // branch) uses setShowWhenLocked instead.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //Android 9.0显示在锁屏页面之上
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // setSystemUiVisibility replaces the whole flag set, so this last call determines the
        // visibility state at creation.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    private void onTaskEnabledChanged(Boolean enabled) {
        if (enabled) {
            // 启动任务
            startTask();
        } else {
            releaseTask();
        }
    }

    /**
     * 上报锁屏展示事件
     */
    private void reportLockShown(String msg) {
        // Reports closer than 2000 ms after the last sent one are dropped. For example, with
        // reports at t=0, 1500 and 2100 ms, only the first and the third are sent, because
        // lastReportTime moves only when a report goes out.
        if (System.currentTimeMillis() - lastReportTime > 2000) { //防止短时间内重复上报
            Logger.info("Lock reportLockerShown " + msg);
            EventTracker.reportLockScreenShow(msg);
            lastReportTime = System.currentTimeMillis();
        }
    }

    private void updateTopLayout(boolean hasTop) {
        if (hasTop) {
            binding.infoGroup.setVisibility(View.VISIBLE);
            // With the info bar shown, the fragment container gets a 6 dp top margin. Without it,
            // the margin is 0 so the card fills from the top.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.container.getLayoutParams();
            params.topMargin = DensityUtil.dpToPx(6);
            binding.container.setLayoutParams(params);
        } else {
            binding.infoGroup.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.container.getLayoutParams();
            params.topMargin = 0;
            binding.container.setLayoutParams(params);
        }
    }

    private void startTask() {
        // The reward view appears only when the task tab is enabled in settings and
        // VideoTaskManager reports charging.
        if (!AppSettings.isShowTaskTab()) {
            return;
        }

        if (!VideoTaskManager.getInstance().isCharging()) {
            return;
        }

        // The null check keeps repeated true values from stacking a second view. releaseTask
        // clears the field so a later true can show it again.
        if (lockTask == null) {
            lockTask = new BatteryRewardView(this);
            lockTask.display();
        }
    }
}
