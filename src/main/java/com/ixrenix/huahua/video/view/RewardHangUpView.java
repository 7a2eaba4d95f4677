/*
 * A text view styled in code as a rounded, translucent orange pill with centred white text.
 * setReward writes the minutes and coins into a fixed Chinese sentence.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 任务页顶部落下的奖励提示条："已观看 N 分钟，获得 M 金币"。
 */
public class RewardHangUpView extends AppCompatTextView {

    public RewardHangUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6FF6A3D);
        background.setCornerRadius(20 * density);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(14);
        int padding = (int) (12 * density);
        // The horizontal padding is twice the vertical; at density 3 that is 72 px left and right,
        // 36 px top and bottom.
        setPadding(padding * 2, padding, padding * 2, padding);
    }

    public void setReward(int coins, int minutes) {
        // The arguments come coins first, but the sentence puts the minutes first.
        setText("已观看" + minutes + "分钟，获得" + coins + "金币");
    }
}
