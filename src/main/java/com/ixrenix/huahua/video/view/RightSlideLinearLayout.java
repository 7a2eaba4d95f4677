/*
 * A layout the user drags to the right to close its Activity. onInterceptTouchEvent watches moves
 * and takes the gesture from the children once it is a clear rightward swipe. onTouchEvent then
 * moves the whole layout through translationX. On release it either animates the layout off the
 * right edge and finishes the host Activity, or springs it back. Raw screen coordinates are used
 * because the view itself moves during the drag.
 */
package com.ixrenix.huahua.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 右滑解锁：内容跟手向右移动，松手时超过宽度的三分之一就滑出并关闭所在页面，否则弹回。
 */
public class RightSlideLinearLayout extends LinearLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public RightSlideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts undecided, so a previous swipe does not carry over.
            downX = ev.getRawX();
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getRawX() - downX;
            // Only a mostly horizontal move to the right is taken from the children.
            dragging = dx > touchSlop && dx > Math.abs(ev.getRawY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded here too for the case where no child takes the touch and
                // events come straight to this view.
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The value is clamped at 0, so a drag to the left never moves the layout past its
                // resting place.
                setTranslationX(Math.max(0, event.getRawX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, with width 900, a release past 300 px slides out and anything less
                // returns to 0. A cancelled gesture is treated like a release.
                if (getTranslationX() > getWidth() / 3f) {
                    animate().translationX(getWidth()).setDuration(200).withEndAction(this::finishHost).start();
                } else {
                    animate().translationX(0).setDuration(200).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void finishHost() {
        Context context = getContext();
        // The context may be wrapped, for example by a theme wrapper, so it is unwrapped until an
        // Activity or a non-wrapper appears. If no Activity is found, nothing is finished.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
