/*
 * Shows the coin balance and a grid of withdrawal options from WithdrawViewModel, keeps one option
 * selected, and sends a withdrawal for it once every check passes. Query results flow into
 * onQueryInfo and grid taps into onAmountSelected, and both update selected and the condition tip.
 * A withdraw tap checks data, login, the daily limit, the option's tasks and the balance in that
 * order before calling the view model, and the result opens a dialog. A change of user info
 * refreshes the query.
 */
package com.ixrenix.huahua.video.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.ActivityWithdrawBinding;
import com.ixrenix.huahua.video.dialog.CallbackDialog;
import com.ixrenix.huahua.video.dialog.TimedDialog;
import com.ixrenix.huahua.video.dialog.WxLoginDialog;
import com.ixrenix.huahua.video.entity.WithdrawQueryInfo;
import com.ixrenix.huahua.video.event.ProgressEvent;
import com.ixrenix.huahua.video.net.UserSession;
import com.ixrenix.huahua.video.task.adapter.WithdrawAdapter;
import com.ixrenix.huahua.video.task.dailytask.UserViewModel;
import com.ixrenix.huahua.video.task.dailytask.VideoTaskManager;
import com.ixrenix.huahua.video.task.dailytask.WithdrawViewModel;
import com.ixrenix.huahua.video.util.DisplayUtils;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现页面。type is where the page was opened from ("normal", "install_new_app",
 * "new_user_red_packet"); WithdrawAdapter uses it to pick the item that bounces.
 */
public class WithdrawActivity extends BaseActivity {

    private ActivityWithdrawBinding binding;
    private WithdrawViewModel viewModel;
    private WithdrawAdapter adapter;
    private WithdrawQueryInfo queryInfo;
    private WithdrawQueryInfo.AmountListBean selected;
    /**
     * Index of the chosen option; it starts at 0, so the first option counts as selected before
     * any tap, and it survives refreshes.
     */
    private int selectedPosition = 0;
    private String type;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWithdrawBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        type = getIntent().getStringExtra("type");
        // Opened without a type, the page acts as if opened from "normal".
        if (type == null) {
            type = "normal";
        }

        adapter = new WithdrawAdapter(this);
        adapter.setListener((item, position) -> {
            // The index is stored before onAmountSelected, so a later refresh reselects the same
            // option.
            selectedPosition = position;
            onAmountSelected(item);
        });
        binding.selectWithdrawList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.selectWithdrawList.setAdapter(adapter);

        binding.withdrawBtn.setOnClickListener(v -> onWithdrawClick());
        binding.withdrawRecordTip.setOnClickListener(v -> {
            EventTracker.withdrawRecordClick();
            WithdrawRecordActivity.start(this);
        });

        viewModel = new ViewModelProvider(this).get(WithdrawViewModel.class);
        viewModel.getQueryInfo().observe(this, this::onQueryInfo);
        viewModel.getWithdrawResult().observe(this, this::onWithdrawResult);
        // WxLoginDialog logs in through the activity's UserViewModel; a login refreshes the page.
        new ViewModelProvider(this).get(UserViewModel.class).getUserInfo().observe(this, userInfo -> {
            showUserName();
            viewModel.refresh();
        });
        showUserName();
        EventTracker.withdrawPageShow();
    }

    private void showUserName() {
        if (UserSession.getInstance().isLoggedIn()) {
            binding.withdrawWechatUserName.setText(UserSession.getInstance().getUserName());
        } else {
            binding.withdrawWechatUserName.setText(R.string.withdraw_not_login);
        }
    }

    private void onQueryInfo(WithdrawQueryInfo info) {
        if (info == null) {
            // A null info means the query failed; the previous screen contents stay.
            ToastUtil.show(R.string.net_error_tap_to_retry);
            return;
        }
        queryInfo = info;
        binding.withdrawBannerBalance.setNumber(info.number);
        binding.withdrawBannerBalance.startAnimation();
        // The amount is in the unit that formatAmount divides by 100.
        binding.withdrawBannerBalanceRmb.setText(getString(R.string.task_user_amount, DisplayUtils.formatAmount(info.amount)));
        // Without a ratio, the tip keeps its layout text.
        if (!TextUtils.isEmpty(info.ratio)) {
            binding.withdrawBannerBalanceRateTip.setText(getString(R.string.withdraw_ratio, info.ratio));
        }
        // The selection is read again by index and clamped to the new list: position 4 over 3
        // options picks index 2.
        if (info.amountList != null && !info.amountList.isEmpty()) {
            adapter.updateAmounts(info.amountList, type);
            // The adapter keeps its selected index over a refresh, and so does the page.
            selected = info.amountList.get(Math.min(selectedPosition, info.amountList.size() - 1));
            showGradeTip(selected);
        }
    }

    private void onAmountSelected(WithdrawQueryInfo.AmountListBean item) {
        selected = item;
        EventTracker.withdrawAmountClick(DisplayUtils.formatAmount(item.amount));
        showGradeTip(item);
    }

    /**
     * An option whose conditions are not met yet shows them under the list.
     */
    private void showGradeTip(WithdrawQueryInfo.AmountListBean item) {
        // A null option or met conditions hide the tip.
        if (item == null || item.taskComplete) {
            binding.withdrawSelectGradeTip.setVisibility(View.GONE);
            return;
        }
        binding.withdrawSelectGradeTip.setVisibility(View.VISIBLE);
        binding.withdrawSelectGradeTipTitle.setText(getString(R.string.withdraw_grade_tip_title, DisplayUtils.formatAmount(item.amount)));
        binding.withdrawSelectGradeTipDetail.setText(getConditionText(item));
    }

    private String getConditionText(WithdrawQueryInfo.AmountListBean item) {
        return getString(R.string.withdraw_grade_tip_detail, item.needSignInDays, item.needDailyNumbers);
    }

    private void onWithdrawClick() {
        // Without data or a selection, a tap only queries again.
        if (queryInfo == null || selected == null) {
            viewModel.refresh();
            return;
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            // When not logged in, only the login dialog is shown; the user taps again after
            // logging in.
            new WxLoginDialog(this).show();
            return;
        }
        // One withdrawal per day.
        if (queryInfo.todayAlready) {
            ToastUtil.show(R.string.withdraw_today_already);
            return;
        }
        if (!selected.taskComplete) {
            // Unmet conditions are shown in a toast with the same text as the tip.
            ToastUtil.show(getConditionText(selected));
            return;
        }
        // Balance and option amount share the unit passed to formatAmount; a shortfall offers the
        // way to earn more.
        if (queryInfo.amount < selected.amount) {
            showLessCoinDialog();
            return;
        }
        // The option is sent by its code, not its amount.
        viewModel.withdraw(selected.code);
    }

    /**
     * 金币不足：the button leads back to the task tab to earn more.
     */
    private void showLessCoinDialog() {
        // A one-element array lets the click lambda reach the dialog it is passed to.
        final CallbackDialog[] dialog = new CallbackDialog[1];
        dialog[0] = new CallbackDialog(this, o -> {
            dialog[0].dismiss();
            // Posts a ProgressEvent on the default EventBus, then closes this page.
            EventBus.getDefault().post(new ProgressEvent());
            finish();
        });
        dialog[0].show();
    }

    private void onWithdrawResult(Long result) {
        // A null result means the withdrawal failed.
        if (result == null) {
            ToastUtil.show(R.string.withdraw_fail);
            return;
        }
        // Only a non-null result marks the first withdrawal in VideoTaskManager.
        VideoTaskManager.getInstance().markFirstWithdraw();
        final TimedDialog[] dialog = new TimedDialog[1];
        dialog[0] = new TimedDialog(this, o -> dialog[0].dismiss());
        // The dialog shows the returned amount and closes itself on its callback.
        dialog[0].setAmount(result).show();
    }
}
