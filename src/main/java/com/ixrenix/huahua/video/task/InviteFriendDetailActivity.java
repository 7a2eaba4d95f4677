/*
 * Lists friend incomes in a pull-to-refresh list. A refresh calls refreshFriendIncomes, and the
 * new list reaches the AmountAdapter through friendIncomes. The refresh indicator stops either
 * when rows are inserted or when the loading state reports an empty list or a failure.
 */
package com.ixrenix.huahua.video.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.binding.ActivityInviteFriendDetailBinding;
import com.ixrenix.huahua.video.task.adapter.AmountAdapter;
import com.ixrenix.huahua.video.task.dailytask.TaskListViewModel;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;

/**
 * 好友收益明细：one row per invited friend with the income so far and the most it can bring.
 */
public class InviteFriendDetailActivity extends BaseActivity {

    private ActivityInviteFriendDetailBinding binding;
    private TaskListViewModel viewModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteFriendDetailActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInviteFriendDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AmountAdapter adapter = new AmountAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Inserted rows are taken as the end of a refresh.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                binding.refreshLayout.finishRefresh();
            }
        });

        // Load more is off, so only pulling down triggers a request from this list.
        binding.refreshLayout.setEnableLoadMore(false);
        // The lambda reads viewModel at refresh time, after the field is set below.
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> viewModel.refreshFriendIncomes());

        viewModel = new ViewModelProvider(this).get(TaskListViewModel.class);
        viewModel.friendIncomes.observe(this, adapter::submitList);
        viewModel.getLoadingState().observe(this, this::onLoadingState);
    }

    /**
     * false: loading, true: no friend yet, null: the request failed.
     */
    private void onLoadingState(Boolean state) {
        // Only true and null end the refresh: true shows the empty message and null the retry
        // message.
        if (state != null && !state) {
            return;
        }
        binding.refreshLayout.finishRefresh();
        ToastUtil.show(state == null ? R.string.net_error_tap_to_retry : R.string.invite_detail_empty);
    }
}
