/*
 * Lists every stored video through the inherited paging list, fetching each page with
 * getVideoPage(count, offset), and wires the edit, select-all and delete buttons. Deleting removes
 * the selected videos from the repository entirely. The download screen, by contrast, only deletes
 * their files and clears their path.
 */
package com.ixrenix.huahua.video.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.binding.ActivityHistoryBinding;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.Video;

import java.util.List;
import java.util.Set;

/**
 * 观看历史：every video the app has stored, newest first.
 */
public class HistoryActivity extends VideoRecordActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHistoryBinding binding = ActivityHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initList(binding.recyclerView, binding.refreshLayout);
        initEdit(binding.edit, binding.selectAll, binding.delete);
    }

    @Override
    protected List<Video> loadVideos(int count, int offset) {
        return VideoRepository.getVideoPage(count, offset);
    }

    @Override
    protected void deleteVideos(Set<Video> videos) {
        // The set is turned into an array so the whole selection goes to the repository in one
        // call.
        VideoRepository.removeVideos(videos.toArray(new Video[0]));
    }
}
