package com.ixrenix.huahua.video.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.huahua.video.base.BaseActivity;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.helper.PlayerHelper;
import com.ixrenix.huahua.video.home.VideoAdapter;
import com.ixrenix.huahua.video.home.VideoDetailActivity;
import com.ixrenix.huahua.video.tiny.TinyPlayerActivity;
import com.ring.mvshow.video.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Set;

/**
 * Shared part of the history, collected and downloaded screens: a local video list read page by
 * page from the database, tap to play, and (where the screen has the buttons) select and delete.
 */
public abstract class VideoRecordActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    protected VideoAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private int offset = 0;

    /**
     * One page of the screen's videos, starting at the row offset.
     */
    protected abstract List<Video> loadVideos(int count, int offset);

    /**
     * Removes the selected videos from what the screen lists.
     */
    protected void deleteVideos(Set<Video> videos) {
    }

    protected void initList(RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        emptyView = findViewById(R.id.empty);
        adapter = new VideoAdapter(this);
        adapter.setItemClickListener((video, position) -> {
            // Short videos are stored with sortIndex KIND_LEGACY (set by the tiny screens) and open in
            // the short-video player.
            if (video.sortIndex == Video.KIND_LEGACY) {
                TinyPlayerActivity.start(this, video);
            } else {
                VideoDetailActivity.start(this, video, new PlayerHelper.Bounds(), false, true);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> reload());
        refreshLayout.setOnLoadMoreListener(layout -> loadMore());
        reload();
    }

    protected void reload() {
        offset = 0;
        List<Video> videos = loadVideos(PAGE_SIZE, 0);
        adapter.setVideos(videos);
        onPageLoaded(videos);
        refreshLayout.finishRefresh();
    }

    private void loadMore() {
        List<Video> videos = loadVideos(PAGE_SIZE, offset);
        adapter.appendVideos(videos);
        onPageLoaded(videos);
        refreshLayout.finishLoadMore();
    }

    private void onPageLoaded(List<Video> videos) {
        offset += videos.size();
        refreshLayout.setEnableLoadMore(videos.size() >= PAGE_SIZE);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Edit switches the list into select mode, where select-all and delete act on the checked rows.
     */
    protected void initEdit(TextView edit, TextView selectAll, TextView delete) {
        selectAll.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        edit.setOnClickListener(v -> {
            boolean selecting = selectAll.getVisibility() != View.VISIBLE;
            edit.setText(selecting ? R.string.video_record_edit_done : R.string.video_record_edit);
            selectAll.setVisibility(selecting ? View.VISIBLE : View.GONE);
            delete.setVisibility(selecting ? View.VISIBLE : View.GONE);
            adapter.getSelectedVideos().clear();
            adapter.setSelectMode(selecting ? 1 : 0);
        });
        selectAll.setOnClickListener(v -> adapter.toggleSelectAll());
        delete.setOnClickListener(v -> {
            Set<Video> selected = adapter.getSelectedVideos();
            if (selected.isEmpty()) {
                return;
            }
            deleteVideos(selected);
            offset -= selected.size();
            adapter.deleteSelected();
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        });
        adapter.setSelectionListener(selected -> {
            delete.setText(getString(R.string.video_record_delete, selected.size()));
            selectAll.setText(selected.isEmpty() ? R.string.video_record_select_all : R.string.video_record_unselect_all);
        });
    }
}
