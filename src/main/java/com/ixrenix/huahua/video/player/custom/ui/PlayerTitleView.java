package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videocontroller.component.TitleView;

/**
 * 标题栏 of the fullscreen player (the library's TitleView: back, title, time, battery).
 */
public class PlayerTitleView extends TitleView {
    public PlayerTitleView(@NonNull Context context) {
        super(context);
    }
}
