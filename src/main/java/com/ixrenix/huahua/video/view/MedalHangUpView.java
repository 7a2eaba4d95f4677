/*
 * A horizontal bar built entirely in code. It holds a weighted message text, an orange "领取" button
 * and a "×" close text on a rounded, nearly opaque white background. The bar starts GONE; callers
 * fill the message with bindMedals and reveal it with showHangUp. Both buttons log their own
 * EventTracker event and then hide the bar, and the receive button also opens MedalActivity.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.task.MedalActivity;

/**
 * 主页顶部的勋章悬停条："N 枚勋章待领取，共 M 金币"，"领取"进勋章页，"×"关闭。
 */
public class MedalHangUpView extends LinearLayout {

    private final TextView message;

    public MedalHangUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 12dp converted to pixels. It is halved for the other sides and divided by three inside
        // the button, so at density 2 the values are 24, 12 and 8 px.
        int padding = (int) (12 * density);
        setPadding(padding, padding / 2, padding / 2, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xF2FFFFFF);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setVisibility(GONE);

        message = new TextView(context);
        message.setTextSize(13);
        message.setTextColor(0xFF333333);
        // A width of 0 with weight 1 lets the message take whatever room the two fixed-size
        // buttons leave.
        addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView receive = new TextView(context);
        receive.setText("领取");
        receive.setTextSize(13);
        receive.setTextColor(0xFFFFFFFF);
        receive.setPadding(padding, padding / 3, padding, padding / 3);
        GradientDrawable receiveBg = new GradientDrawable();
        receiveBg.setColor(0xFFFF8A00);
        receiveBg.setCornerRadius(14 * density);
        receive.setBackground(receiveBg);
        receive.setOnClickListener(v -> {
            EventTracker.medalHangupReceiveBtnClick();
            // The bar is hidden before MedalActivity starts, so it is already gone when the user
            // returns.
            hideHangUp();
            MedalActivity.start(getContext());
        });
        addView(receive);

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(18);
        close.setTextColor(0xFF999999);
        close.setPadding(padding, 0, padding / 2, 0);
        close.setOnClickListener(v -> {
            EventTracker.medalHangupCloseBtnClick();
            hideHangUp();
        });
        addView(close);
    }

    public void bindMedals(int count, long coins) {
        // The count and coins are written exactly as given, with no number formatting.
        message.setText(count + "枚勋章待领取，共" + coins + "金币");
    }

    /**
     * Drops in from above the top edge.
     */
    public void showHangUp() {
        setVisibility(VISIBLE);
        // The bar is placed 100dp above its laid-out spot and slides back to offset 0 over 300 ms.
        setTranslationY(-100 * getResources().getDisplayMetrics().density);
        animate().translationY(0).setDuration(300).start();
    }

    public void hideHangUp() {
        // Cancelling the drop-in keeps a half-finished slide from moving a hidden view. showHangUp
        // sets the offset again before the next slide.
        animate().cancel();
        setVisibility(GONE);
    }
}
