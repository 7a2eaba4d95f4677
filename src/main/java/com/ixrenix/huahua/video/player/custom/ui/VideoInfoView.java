/*
 * Shows the author's avatar, the author's name, the title and the source line at the bottom of the
 * player. The constructor inflates player_video_info straight into this FrameLayout and looks up
 * the four views once, and the setters then only push text or an image URL into them. As an
 * IControlComponent it can be added to a video controller. Every state callback is empty, so it
 * does not change with play state, progress or lock, and its visibility is left to whoever holds
 * it.
 */
package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ring.mvshow.video.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * The short video's author, title and source at the bottom of the player.
 */
public class VideoInfoView extends FrameLayout implements IControlComponent {
    private final SimpleDraweeView avatarView;
    private final TextView authorView;
    private final TextView titleView;
    private final TextView sourceView;

    public VideoInfoView(@NonNull Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.player_video_info, this, true);
        avatarView = findViewById(R.id.player_avatar);
        authorView = findViewById(R.id.player_author);
        titleView = findViewById(R.id.player_info_title);
        sourceView = findViewById(R.id.player_info_source);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setAuthor(String author) {
        authorView.setText(author);
    }

    public void setAvatar(String url) {
        avatarView.setImageURI(url);
    }

    public void setSource(String source) {
        sourceView.setText(source);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
