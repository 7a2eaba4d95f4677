/*
 * A SwitchCompat with nothing added beyond the two-argument constructor that layout inflation
 * uses.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 设置页开关：点按切换，通过 setOnCheckedChangeListener 报告新状态。
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
