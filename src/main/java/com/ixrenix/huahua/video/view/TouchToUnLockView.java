/*
 * Press-and-drag unlock control. A touch that starts on the inner container and then moves past a
 * slop becomes a drag, and the drag's straight-line length grows a white ring around that
 * container. The listener gets onPress on the press and onProgress in 0..1 while dragging. On
 * release it gets onUnlock if the drag exceeded two thirds of maxDistance, otherwise onCancel, and
 * the ring then resets.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrenix.huahua.video.util.DensityUtil;
import com.ring.mvshow.video.R;

public class TouchToUnLockView extends FrameLayout {

    private View container;
    private TextView tipsView;

    /**
     * 0 means no drag has passed the slop yet; 1 means a drag is under way.
     */
    private int dragState = 0;
    private float startX;
    private float startY;
    private boolean dragging;
    /**
     * In pixels, and checked against each axis separately.
     */
    private int touchSlop = 10;
    private UnlockListener listener;
    private Paint paint = new Paint();
    private int baseRadius = 0;
    private int distance = 0;
    /**
     * This is two thirds of the screen height, so unlocking needs a drag longer than four ninths
     * of it. On a 1920 px screen that gives 1280 and a threshold of about 853.
     */
    private float maxDistance = 0;


    public TouchToUnLockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int distance(float startX, float startY, float endX, float endY) {
        float dx = endX - startX;
        float dy = endY - startY;
        // Euclidean length, so a drag in any direction counts, not only upward.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    private void init() {
        // FrameLayout skips onDraw by default; without this the ring would never be drawn.
        setWillNotDraw(false);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.touch_to_unlock_view, this);
        container = inflate.findViewById(R.id.fram_UnLockContainer);
        maxDistance = 2 * DensityUtil.getScreenHeight() / 3f;
        tipsView = inflate.findViewById(R.id.txtv_UnlockTips);
        // When no drag is active, the ring's radius is 22 dp plus one pixel.
        baseRadius = DensityUtil.dpToPx(getContext(), 22) + 1;

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.WHITE);
    }

    private boolean isInContainer(float x, float y) {
        return x >= container.getX() && x <= container.getX() + container.getWidth() && y >= container.getY() && y <= container.getY() + container.getHeight();
    }

    private int getCircleRadius() {
        return baseRadius + distance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int circleRadius = getCircleRadius();
        // The ring is centred on the container every frame, with radius baseRadius plus the
        // current drag distance.
        canvas.drawCircle(container.getX() + (container.getWidth() / 2), container.getY() + (container.getHeight() / 2), circleRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                startX = x;
                startY = y;
                dragState = 0;

                if (isInContainer(x, y)) {
                    if (listener != null) {
                        listener.onPress();
                    }
                    tipsView.setVisibility(VISIBLE);
                    tipsView.setText(R.string.slide_up_to_unlock);
                    // Consuming the down event only when it lands on the container is what makes
                    // the later move and up events arrive here.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                tipsView.setVisibility(GONE);
                // A release before the slop is passed counts as cancelled. Distance never changed,
                // so no reset is needed.
                if (dragState == 0) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return true;
                } else {
                    if (listener != null) {
                        if (distance > 2 * maxDistance / 3) {
                            listener.onUnlock();
                        } else {
                            listener.onCancel();
                        }
                    }
                    dragState = 0;
                    startX = 0;
                    startY = 0;
                    distance = 0;
                    invalidate();
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                // A gesture that did not start on the container is left to the default handling.
                if (!dragging && !isInContainer(startX, startY)) {
                    break;
                }

                int dx = (int) (x - startX);
                int dy = (int) (y - startY);
                boolean outDeadZone = Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;

                if (dragState == 0 && outDeadZone) {
                    dragState = 1;
                    dragging = true;
                }

                if (dragState == 1) {
                    distance = distance(startX, startY, x, y);
                    invalidate();

                    if (listener != null) {
                        // Progress is clamped to 1. For example, 900 px on a 1280 px maxDistance
                        // reports about 0.70. Past the 853 threshold, the tip switches to the
                        // release text.
                        listener.onProgress(distance / maxDistance > 1 ? 1 : distance / maxDistance);
                    }

                    if (distance > 2 * maxDistance / 3) {
                        tipsView.setText(R.string.release_to_unlock);
                    } else {
                        tipsView.setText(R.string.slide_up_to_unlock);
                    }

                    return true;
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchToUnlockListener(UnlockListener listener) {
        this.listener = listener;
    }

    public interface UnlockListener {
        void onPress();

        void onUnlock();

        void onProgress(float progress);

        void onCancel();
    }
}
