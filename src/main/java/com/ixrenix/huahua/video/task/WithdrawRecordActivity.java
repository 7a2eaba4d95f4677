/*
 * Lists the user's withdrawal records in a pull-to-refresh list fed by WithdrawRecordViewModel.
 * Records reach the adapter through submitList. The refresh spinner stops either when rows are
 * inserted, which is tracked as success, or when the load state reports an empty list or a
 * failure.
 */
package com.ixrenix.huahua.video.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.ActivityWithdrawRecordBinding;
import com.ixrenix.huahua.video.task.adapter.WithdrawRecordAdapter;
import com.ixrenix.huahua.video.task.dailytask.WithdrawRecordViewModel;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;

/**
 * 提现记录页面。The whole list comes in one request; pull to refresh asks again.
 */
public class WithdrawRecordActivity extends BaseActivity {

    private ActivityWithdrawRecordBinding binding;
    private WithdrawRecordViewModel viewModel;
    private WithdrawRecordAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WithdrawRecordActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWithdrawRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new WithdrawRecordAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Inserted rows are taken as a successful load: the spinner stops and success is tracked.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                binding.refreshLayout.finishRefresh();
                EventTracker.withdrawRecordShow("success");
            }
        });

        // Load-more is off; only pull to refresh triggers a request.
        binding.refreshLayout.setEnableLoadMore(false);
        // viewModel is assigned below; the listener reads it only when a pull happens, after
        // onCreate.
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> viewModel.refresh());

        viewModel = new ViewModelProvider(this).get(WithdrawRecordViewModel.class);
        viewModel.records.observe(this, records -> adapter.submitList(records));
        viewModel.observeLoadState().observe(this, this::onLoadState);
    }

    /**
     * false: loading, true: no record, null: the request failed.
     */
    private void onLoadState(Boolean state) {
        // The loading state (false) needs nothing here.
        if (state != null && !state) {
            return;
        }
        binding.refreshLayout.finishRefresh();
        // Null is a failed request; true is an empty result.
        if (state == null) {
            ToastUtil.show(R.string.net_error_tap_to_retry);
            EventTracker.withdrawRecordShow("fail");
        } else {
            ToastUtil.show(R.string.withdraw_record_empty);
            EventTracker.withdrawRecordShow("empty");
        }
    }
}
