/*
 * A pill-shaped bar drawn entirely in onDraw from three fields. setMax, setProgressValue and
 * setStatus each store a value and request a redraw. The background is orange for status 1 and
 * light grey otherwise. Only status 0 adds an orange fill clipped to the progress fraction and the
 * "progress/target" text; any other status shows a fixed label.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 勋章进度条。status 0 未达成：灰底上按进度画橙色并写"进度/目标"；1 待领取：整条橙色写"领取"；
 * 2 已领取：灰色写"已领取"。进度和目标按调用方的约定都放大了 1000 倍。
 */
public class MedalProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 1;
    private int progressValue;
    private int status;

    public MedalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(status == 1 ? 0xFFFF8A00 : 0xFFE5E5E5);
        canvas.drawRoundRect(rect, radius, radius, paint);

        String text;
        if (status == 0) {
            // Clamping keeps the fill inside the bar when progress is negative or past the target.
            // The text below still uses the raw value.
            int value = Math.max(0, Math.min(progressValue, max));
            // A max of 0 or less would make the division meaningless, so no fill is drawn.
            if (max > 0 && value > 0) {
                canvas.save();
                // For example, width 200, max 5000 and progress 2000 clip at 80 px. Clipping the
                // full round rect keeps the left end rounded.
                canvas.clipRect(0, 0, getWidth() * value / (float) max, getHeight());
                paint.setColor(0xFFFF8A00);
                canvas.drawRoundRect(rect, radius, radius, paint);
                canvas.restore();
            }
            // Integer division drops remainders, so 2500 of 5000 shows "2/5".
            text = (progressValue / 1000) + "/" + (max / 1000);
        } else {
            text = status == 1 ? "领取" : "已领取";
        }
        paint.setColor(status == 1 ? 0xFFFFFFFF : status == 2 ? 0xFF999999 : 0xFF333333);
        paint.setTextSize(getHeight() * 0.6f);
        // Shifting by half of ascent plus descent centres the glyphs vertically on the bar.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
