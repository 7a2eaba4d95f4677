/*
 * Fills the inherited record list with collected videos: loadVideos answers each page request,
 * given a count and an offset, from the repository's collected-video query. Unlike the download
 * and history screens, it wires no edit controls. The activity stays registered with EventBus for
 * its whole life, so any RefreshEvent reloads the list, even while the screen is in the
 * background.
 */
package com.ixrenix.huahua.video.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.binding.ActivityCollectBinding;
import com.ixrenix.huahua.video.db.VideoRepository;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 我的收藏：collected videos; the list follows collect changes made elsewhere (RefreshEvent).
 */
public class CollectActivity extends VideoRecordActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectBinding binding = ActivityCollectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initList(binding.recyclerView, binding.refreshLayout);
        // Registered after initList, so a reload caused by an event always finds the list set up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected List<Video> loadVideos(int count, int offset) {
        return VideoRepository.getCollectedVideoPage(count, offset);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChanged(RefreshEvent event) {
        reload();
    }

    @Override
    protected void onDestroy() {
        // Balances the register in onCreate. Without it, EventBus would keep a reference to the
        // destroyed activity and go on delivering RefreshEvent to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
