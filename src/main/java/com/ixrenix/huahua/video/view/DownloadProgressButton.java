/*
 * A text button that paints its own pill-shaped progress track. onDraw fills the whole pill,
 * overlays a lighter pill clipped to the done fraction, and then lets the TextView draw the status
 * text on top.
 */
package com.ixrenix.huahua.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 下载按钮：圆角底色上按进度铺一层进度色，文字是当前状态（如"下载中"、"安装"）。
 */
public class DownloadProgressButton extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress = 0;

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
    }

    public void setStatus(String status) {
        setText(status);
    }

    public void setMax(int max) {
        // Progress is not adjusted here; onDraw caps it at max when drawing.
        this.max = max;
        invalidate();
    }

    /**
     * Values above max fill the whole button.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFFF6A3D);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // max > 0 avoids dividing by zero. With width 200, max 100 and progress 30, the clip ends
        // at 60 px.
        if (max > 0 && progress > 0) {
            // The done part is drawn lighter, clipped to the button's rounded shape.
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * Math.min(progress, max) / (float) max, getHeight());
            paint.setColor(0xFFFFB199);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        // This is called last so the text stays above both fills.
        super.onDraw(canvas);
    }
}
