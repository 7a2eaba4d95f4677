package com.ixrenix.huahua.video.lock;

import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.ixrenix.huahua.video.base.BaseFragment;
import com.ixrenix.huahua.video.binding.LockCpuChannelBinding;
import com.ixrenix.huahua.video.feed.NewsAdapter;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.Logger;
import com.ixrenix.huahua.video.view.EmptyView;
import com.ixrenix.huahua.video.view.refresh.VideoRefreshFooter;
import com.ixrenix.huahua.video.view.refresh.VideoRefreshHeader;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class LockCpuChannelFragment extends BaseFragment implements NativeCPUManager.CPUAdListener {
    private int channelId;

    private EmptyView retryView;
    private int pageIndex = 1;
    private LockCpuChannelBinding binding;
    private NativeCPUManager cpuManager;
    protected NewsAdapter adapter;
    private int retryCount = 1;

    private void finishLoading() {
        updateEmptyView();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        binding.loadingView.setVisibility(View.GONE);
        binding.loadingView.stopAnimation();
    }

    private void hideRefreshTip() {
        if (!isAlive()) {
            return;
        }

        binding.refreshTip.setVisibility(View.GONE);
    }

    private void showRefreshTip() {
        binding.refreshTip.setVisibility(View.VISIBLE);
    }

    // 隐藏刷新成功的文本控件
    private void hideTipAfterDelay(int transY) {
        if (!isAlive()) {
            return;
        }

        // 延迟后上移transY隐藏它
        binding.refreshTip.animate().setStartDelay(1000).translationY(-transY).withEndAction(() -> hideRefreshTip()).start();
    }

    private void onEmptyViewClick(View view) {
        binding.container.removeView(retryView);
        retryView = null;
        binding.refreshLayout.autoRefresh();
    }

    private void loadCpuAd() {
        cpuManager.loadAd(pageIndex, channelId, true);
    }


    public static LockCpuChannelFragment newInstance(String channel) {
        Bundle args = new Bundle();
        args.putString("channel", channel);
        LockCpuChannelFragment fragment = new LockCpuChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 显示刷新成功的文本控件，并刷新上移消失的动画
    private void showRefreshResult(int size) {
        binding.refreshTip.setText(getString(R.string.refresh_text, "" + size));
        final int transY = DensityUtil.dp2px(30);
        binding.refreshTip.setTranslationY(-transY);
        binding.refreshTip.animate().setStartDelay(0).translationY(0).withStartAction(() -> showRefreshTip()).withEndAction(() -> hideTipAfterDelay(transY)).start();
    }

    private void updateEmptyView() {
        if (retryView != null) {
            binding.container.removeView(retryView);
            retryView = null;
        }
        if (adapter.getItemCount() == 0) {
            retryView = new EmptyView(getActivity());
            retryView.setText(getString(R.string.tap_to_retry));
            retryView.setOnClickListener((view) -> onEmptyViewClick(view));
            binding.container.addView(retryView, -1, -1);
        }
    }

    @Override
    public void onAdClick() {
        Logger.log("cpu onAdClick");
    }

    @Override
    public void onAdError(String s, int i) {
        if (retryCount-- > 0) {
            Logger.log("LockCpuChannelFragment onAdError reload ");
            loadCpuAd();
            return;
        }

        if (!isAlive()) {
            return;
        }

        finishLoading();
    }

    @Override
    public void onAdStatusChanged(String s) {

    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        if (!isAlive()) {
            return;
        }

        if (list != null && list.size() > 0) {
            if (pageIndex == 1) {
                adapter.setItems(list);
            } else {
                adapter.appendItems(list);
            }

            ++pageIndex;
            showRefreshResult(list.size());
        }

        finishLoading();
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelId = Integer.parseInt(getArguments().getString("channel", "0"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LockCpuChannelBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onNoAd(String s, int i) {
        if (retryCount-- > 0) {
            Logger.log("LockCpuChannelFragment onNoAd reload ");
            loadCpuAd();
            return;
        }

        if (!isAlive()) {
            return;
        }

        finishLoading();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        final int inset = DensityUtil.dp2px(10);
        dividerItemDecoration.setDrawable(new InsetDrawable(getResources().getDrawable(R.drawable.bg_divider), inset, 0, inset, 0));
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new NewsAdapter(getActivity());
        adapter.setLoopEnabled(false);
        adapter.attachRecyclerView(binding.recyclerView);
        binding.recyclerView.setAdapter(adapter);

        binding.refreshLayout.setRefreshHeader(new VideoRefreshHeader(getActivity()));
        binding.refreshLayout.setRefreshFooter(new VideoRefreshFooter(getActivity()));
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadCpuAd();
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCpuAd();
            }
        });

        binding.refreshLayout.setEnableLoadMore(true);
        cpuManager = new NativeCPUManager(getActivity(), AppSettings.getNBCpuId(), this);

        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        cpuManager.setRequestParameter(builder.build());
        cpuManager.setRequestTimeoutMillis(10 * 1000);
        cpuManager.setPageSize(15);
        loadCpuAd();
    }
}
