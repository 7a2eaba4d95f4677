package com.ixrenix.huahua.video.lock;

import android.os.Bundle;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.cache.VideoCacheUtil;
import com.ixrenix.huahua.video.entity.Video;
import com.ixrenix.huahua.video.event.ScoreEvent;
import com.ixrenix.huahua.video.home.VideoListFragment;
import com.ixrenix.huahua.video.net.AppSettings;
import com.ixrenix.huahua.video.videoplayer.player.VideoPlayer;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ring.mvshow.video.R;

import org.greenrobot.eventbus.Subscribe;

public class LockVideoFragment extends VideoListFragment {
    public static LockVideoFragment newInstance2(String extra) {
        Bundle args = new Bundle();
        args.putString("extra", extra);
        LockVideoFragment fragment = new LockVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean canPlay() {
        return false;
    }

    @Override
    protected VideoPlayer createPlayer() {
        final VideoPlayer player = new VideoPlayer(getActivity());
        player.setId(R.id.video_player);
        return player;
    }


    @Override
    protected void recordPlay(Video video) {
        boolean isCms = LockTextUtils.isCmsVideo(video);
        EventTracker.onLockVideoPlay(isCms);

        if (isCms) {
            AppSettings.addVideoPlayId(video.serverId);
            VideoCacheUtil.record(video.serverId);
        }
    }

    @Subscribe
    public void onScreenOn(ScoreEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
