package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixrenix.huahua.video.callback.Callback;
import com.ring.mvshow.video.R;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 准备播放界面: the library's prepare view (start button, loading, mobile network warning) with
 * the video's cover, title, duration and source, a lock label and the unlock button of videos
 * that need an ad first.
 */
public class PrepareView extends xyz.doikki.videocontroller.component.PrepareView {
    private final SimpleDraweeView coverView;
    private final TextView titleView;
    private final TextView durationView;
    private final TextView sourceView;
    private final TextView lockView;
    private final TextView unlockView;
    private final View startPlayView;

    public PrepareView(@NonNull Context context) {
        this(context, null);
    }

    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Above the library's thumb, below its start button, loading and network warning.
        View info = LayoutInflater.from(context).inflate(R.layout.player_prepare_view, this, false);
        addView(info, 1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        coverView = info.findViewById(R.id.player_cover);
        titleView = info.findViewById(R.id.player_title);
        durationView = info.findViewById(R.id.player_duration);
        sourceView = info.findViewById(R.id.player_source);
        lockView = info.findViewById(R.id.player_lock);
        unlockView = info.findViewById(R.id.player_unlock);
        startPlayView = findViewById(R.id.start_play);
    }

    public void setCover(String url) {
        coverView.setImageURI(url);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDuration(String duration) {
        durationView.setText(duration);
    }

    public void setSource(String source) {
        sourceView.setText(source);
    }

    public void setLock(boolean locked) {
        lockView.setVisibility(locked ? VISIBLE : GONE);
    }

    /**
     * Back to the idle overlay of a row that is not playing.
     */
    public void reset() {
        hideUnlock();
        onPlayStateChanged(BaseVideoView.STATE_IDLE);
    }

    /**
     * Shows the unlock button instead of the start button; a tap on it calls back with true.
     */
    public void showUnlock(Callback<Boolean> callback) {
        setVisibility(VISIBLE);
        startPlayView.setVisibility(GONE);
        unlockView.setVisibility(VISIBLE);
        unlockView.setOnClickListener(v -> callback.onResult(true));
    }

    public void hideUnlock() {
        unlockView.setVisibility(GONE);
        unlockView.setOnClickListener(null);
        startPlayView.setVisibility(VISIBLE);
    }

    /**
     * The unlock ad took over: the unlock button is no longer needed.
     */
    public void onAdShown() {
        hideUnlock();
    }
}
