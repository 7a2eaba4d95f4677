/*
 * Settings screen. onCreate wires the rows to dialogs, the upgrade check, logout and the debug
 * screen, and shows the version name. It also observes UserViewModel so that login and invite
 * changes refresh the account rows. onResume reads the account state and the calendar switch
 * again, because calendar access can change in system settings. The switch listener compares the
 * requested state with isRemindOn, so setChecked calls that match the real state do nothing. A
 * mismatch adds the reminder, asks for access, or opens the app's system details page. The lock
 * type is stored in AppSettings as a number and shown by mapping that number to a label.
 */
package com.ixrenix.huahua.video.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.SettingsActivityBinding;
import com.ixrenix.huahua.video.dialog.ChoiceSheetDialog;
import com.ixrenix.huahua.video.dialog.InviteCodeDialog;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.net.UserSession;
import com.ixrenix.huahua.video.task.calendar.CalendarReminder;
import com.ixrenix.huahua.video.task.dailytask.UserViewModel;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;
import com.tencent.bugly.beta.Beta;

/**
 * 设置页面：lock screen type, sign-in calendar reminder, invitation code, upgrade check, version,
 * logout and the debug screen.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult to pick out the calendar request.
     */
    private static final int REQUEST_CALENDAR = 102;

    private SettingsActivityBinding binding;
    private UserViewModel userViewModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.lockTip.setOnClickListener(v -> showLockTypeDialog());
        binding.lockType.setOnClickListener(v -> showLockTypeDialog());
        // The lambda reads userViewModel only when a code is submitted, and by then onCreate has
        // assigned it.
        binding.invitationCode.setOnClickListener(v -> new InviteCodeDialog(this,
                code -> userViewModel.bindInvitationCode(code)).show());
        binding.upgrade.setOnClickListener(v -> Beta.checkUpgrade());
        binding.logoutBtn.setOnClickListener(v -> userViewModel.logout());
        binding.debugAd.setOnClickListener(v -> DebugActivity.start(this));
        // The reminder is for the daily sign-in, a task of the task tab.
        binding.remindCalendar.setVisibility(AppSettings.isShowTaskTab() ? View.VISIBLE : View.GONE);
        // The listener is set before onResume calls setChecked, so that call enters
        // onCalendarSwitch. The early return there absorbs it whenever the state already matches.
        binding.switchCalendarRemind.setOnCheckedChangeListener((button, checked) -> onCalendarSwitch(checked));

        try {
            // If the package lookup fails, the version line is formatted with an empty string.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            binding.version.setText(getString(R.string.settings_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            binding.version.setText(getString(R.string.settings_version, ""));
        }

        // Scoped to this activity, so its login, profile and invite results reach only this
        // screen's observers.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.getLoginState().observe(this, state -> showAccount());
        userViewModel.getUpdatedUserInfo().observe(this, userInfo -> showAccount());
        userViewModel.getInviteResult().observe(this, accept ->
                ToastUtil.show(accept ? R.string.invitation_code_bind_success_tips : R.string.invitation_code_bind_fail_tips));
        showLockType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAccount();
        binding.switchCalendarRemind.setChecked(isRemindOn());
    }

    private void showAccount() {
        boolean loggedIn = UserSession.getInstance().isLoggedIn();
        binding.logoutBtn.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        binding.invitationCode.setVisibility(loggedIn && !UserSession.getInstance().isInvited() ? View.VISIBLE : View.GONE);
    }

    private void showLockTypeDialog() {
        new ChoiceSheetDialog(this, type -> {
            // The chosen code is stored first, and then the label is redrawn from the stored
            // value.
            AppSettings.setLstAndNotify(type);
            showLockType();
        }).show();
    }

    private void showLockType() {
        int lst = AppSettings.getLst();
        int text;
        // Mapping: 1 is video, 2 is news, 4 is wallpaper and -1 is off. Any other value, for
        // example 0 or 3, shows the random label.
        if (lst == 1) {
            text = R.string.settings_lock_type_video;
        } else if (lst == 2) {
            text = R.string.settings_lock_type_news;
        } else if (lst == 4) {
            text = R.string.settings_lock_type_wallpaper;
        } else if (lst == -1) {
            text = R.string.settings_lock_type_off;
        } else {
            text = R.string.settings_lock_type_random;
        }
        binding.lockTip.setText(text);
    }

    private boolean hasCalendarPermission() {
        // Both read and write access are required; if either is missing the reminder counts as
        // off.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On while the reminder is in the calendar and the app may still keep it there.
     */
    private boolean isRemindOn() {
        return hasCalendarPermission() && !AppSettings.isFCalenderRPending();
    }

    /**
     * Turning the switch on adds the reminder, asking for calendar access first if needed; turning
     * it off leads to the app's system settings, where the calendar access is withdrawn.
     */
    private void onCalendarSwitch(boolean checked) {
        // Stops re-entry. setChecked(isRemindOn()) inside this handler calls back in with checked
        // equal to isRemindOn and returns here. Example: with access granted and nothing pending,
        // onResume's setChecked(true) ends at this line.
        if (checked == isRemindOn()) {
            return;
        }
        if (checked && hasCalendarPermission()) {
            CalendarReminder.addSignRemind(this);
            // The switch is set from the real state after adding, so it flips back off if the
            // reminder is still pending.
            binding.switchCalendarRemind.setChecked(isRemindOn());
        } else if (checked) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR}, REQUEST_CALENDAR);
        } else {
            // The switch stays visually off while the user is in system settings; on return,
            // onResume sets it from the actual access state.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALENDAR) {
            // Runs whatever grantResults hold. The switch is then set from isRemindOn, which turns
            // it back off when access was denied.
            CalendarReminder.addSignRemind(this);
            binding.switchCalendarRemind.setChecked(isRemindOn());
        }
    }
}
