/*
 * Shows medals from TaskInfoViewModel's task info and turns a medal tap into a progress report.
 * Each info passes through onTaskInfo: null shows a retry toast, a non-zero amount shows a coin
 * toast and is cleared, and any other info goes to the adapter.
 */
package com.ixrenix.huahua.video.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.MedalActivityBinding;
import com.ixrenix.huahua.video.entity.MedalTask;
import com.ixrenix.huahua.video.entity.MedalTaskInfo;
import com.ixrenix.huahua.video.task.adapter.MedalAdapter;
import com.ixrenix.huahua.video.task.dailytask.TaskInfoViewModel;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;

/**
 * 勋章页面：receivable, daily and long-term medals; tapping a reachable medal claims it.
 */
public class MedalActivity extends BaseActivity {

    private MedalActivityBinding binding;
    private TaskInfoViewModel viewModel;
    private MedalAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MedalActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MedalActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.medalPageBack.setOnClickListener(v -> finish());

        adapter = new MedalAdapter(this);
        // The row position is dropped; only the medal itself is used.
        adapter.setListener((medal, position) -> onMedalClick(medal));
        binding.medalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.medalRecyclerView.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(TaskInfoViewModel.class);
        viewModel.getTaskInfo().observe(this, this::onTaskInfo);
        EventTracker.medalPageShow();
    }

    private void onTaskInfo(MedalTaskInfo info) {
        if (info == null) {
            ToastUtil.show(R.string.net_error_tap_to_retry);
            return;
        }
        // A claim answers with the coins it gave; shown once, then cleared.
        if (info.amount != 0) {
            ToastUtil.show(getString(R.string.task_get_coin_success, info.number));
            viewModel.clearPendingReward();
            // This info is not passed to the adapter, so the list keeps what the previous info
            // showed.
            return;
        }
        if (!info.receivableMedals.isEmpty()) {
            // Tracked on each info that has receivable medals, not once per page.
            EventTracker.medalRewardShow();
        }
        adapter.setMedalInfo(info);
    }

    private void onMedalClick(MedalTask medal) {
        // Sends only the medal's type and conditionValue, and nothing on the page changes here.
        viewModel.reportTaskProgress(medal.type, medal.conditionValue);
    }
}
