/*
 * Draws a battery icon from a clamped power level. onDraw picks the orientation, and drawBattery
 * lays out the frame, cap and charge from a length and a thickness.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池图标：白色外框、正极帽和按电量填充的电芯；20% 及以下画红色。高大于宽时竖着画。
 */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int power = 100;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Percent, 0..100.
     */
    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A tall view stands the battery up: the canvas is turned so the cap points up and the
        // charge fills from the bottom.
        if (h > w) {
            canvas.save();
            // Translating and then rotating by -90 maps a point (x, y) of drawBattery to (y, h -
            // x), so the length runs from bottom to top and the cap sits at the top.
            canvas.translate(0, h);
            canvas.rotate(-90);
            drawBattery(canvas, h, w);
            canvas.restore();
        } else {
            drawBattery(canvas, w, h);
        }
    }

    private void drawBattery(Canvas canvas, float w, float h) {
        // Sizes follow the thickness: a 48 x 24 view gets stroke 2, cap 4 and corner radius 4.
        float stroke = Math.max(2f, h / 12f);
        float capWidth = w / 12f;
        float radius = h / 6f;

        // 外框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFFFFFFF);
        rect.set(stroke / 2, stroke / 2, w - capWidth - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 正极帽
        paint.setStyle(Paint.Style.FILL);
        // The paint is still white from the frame above, and the cap relies on that colour.
        rect.set(w - capWidth, h * 0.3f, w, h * 0.7f);
        canvas.drawRoundRect(rect, capWidth / 2, capWidth / 2, paint);

        // 电量
        float inset = stroke * 2;
        float full = w - capWidth - inset * 2;
        paint.setColor(power <= 20 ? 0xFFFF4D4F : 0xFF3DDC84);
        // The charge is inset by two strokes on every side. In the 48 x 24 case, full is 36, so
        // 50% fills from x = 4 to x = 22.
        rect.set(inset, inset, inset + full * power / 100f, h - inset);
        canvas.drawRoundRect(rect, radius / 2, radius / 2, paint);
    }
}
