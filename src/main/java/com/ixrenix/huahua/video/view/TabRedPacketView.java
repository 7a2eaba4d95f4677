/*
 * A vertical stack built in code: a 26dp red-packet icon over a small red tip text. One infinitely
 * repeating ObjectAnimator rotates the icon. activate starts it only when it is not already
 * running; showCountdown and detaching cancel it.
 */
package com.ixrenix.huahua.video.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ring.mvshow.video.R;

/**
 * 任务标签位上的红包：下方小字是提示（倒计时或"领红包"）。红包可领时 activate 让它不停摇晃，
 * showCountdown 停止摇晃只显示倒计时。
 */
public class TabRedPacketView extends LinearLayout {

    private final ImageView icon;
    private final TextView tips;
    private final ObjectAnimator shake;

    public TabRedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_floating_red_packet);
        addView(icon, new LayoutParams((int) (26 * density), (int) (26 * density)));
        tips = new TextView(context);
        tips.setTextSize(10);
        tips.setTextColor(0xFFFF4D4F);
        addView(tips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The icon swings to 15 and -15 degrees, then 10 and -10. The last two of the seven equal
        // steps stay at 0, so about 340 ms of each 1200 ms cycle is still.
        shake = ObjectAnimator.ofFloat(icon, ROTATION, 0, 15, -15, 10, -10, 0, 0, 0);
        shake.setDuration(1200);
        shake.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public void setTextTips(String text) {
        tips.setText(text);
    }

    public void activate() {
        // Calling start() again would restart a wobble that is already running.
        if (!shake.isStarted()) {
            shake.start();
        }
    }

    public void showCountdown() {
        shake.cancel();
        // Cancelling leaves the icon at its current angle, so it is set upright here.
        icon.setRotation(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The icon's rotation is not reset on detach.
        shake.cancel();
    }
}
