package com.ixrenix.huahua.video.player.custom.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videocontroller.component.GestureView;

/**
 * 滑动手势控制视图: seek, brightness and volume by sliding (the library's GestureView).
 */
public class PlayerSpeedView extends GestureView {
    public PlayerSpeedView(@NonNull Context context) {
        super(context);
    }
}
