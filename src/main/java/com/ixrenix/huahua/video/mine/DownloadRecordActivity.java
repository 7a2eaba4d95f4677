/*
 * Lists downloaded videos through the inherited paging list and adds the base class's edit,
 * select-all and delete controls. deleteVideos receives the selected set. For each video it
 * deletes the file at the path in Video.tag and sets tag to null, then saves all of them back. The
 * videos stay stored but lose their downloaded file.
 */
package com.ixrenix.huahua.video.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.binding.ActivityDownloadRecordBinding;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.Video;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * 我的下载：videos whose downloaded file (Video.tag) still exists.
 */
public class DownloadRecordActivity extends VideoRecordActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DownloadRecordActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDownloadRecordBinding binding = ActivityDownloadRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initList(binding.recyclerView, binding.refreshLayout);
        initEdit(binding.editButton, binding.selectAllButton, binding.deleteButton);
    }

    @Override
    protected List<Video> loadVideos(int count, int offset) {
        return VideoRepository.getDownloadedVideoPage(count, offset);
    }

    /**
     * Deletes the files and clears their path, the way the repository drops a missing file.
     */
    @Override
    protected void deleteVideos(Set<Video> videos) {
        for (Video video : videos) {
            // The delete result is not checked; tag is cleared even when the file was already
            // gone.
            new File(video.tag).delete();
            video.tag = null;
        }
        // A single save call writes the whole selection as one array.
        VideoRepository.saveVideos(videos.toArray(new Video[0]));
    }
}
